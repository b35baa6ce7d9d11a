/*
 * Collects a screen name and a copy mode and passes them, with the current client, to
 * CopyUserService as intent extras. The mode field starts at the service's default, preselects the
 * matching radio button, and then follows the user's choice by the child index of the checked
 * button. Pressing the button checks the name, starts the service and confirms with a toast.
 */
package com.dorvovex.twandroid.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.os.Bundle;

import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.services.CopyUserService;

/**
 * Takes a screen name and what to copy (followers, followings or both) and starts
 * CopyUserService, which follows those accounts with the current client.
 */
public class CopyUserFragment extends BaseAdFragment {

    /**
     * Holds a radio button index, so it must stay below the number of buttons in the group;
     * otherwise getChildAt returns null when the button is preselected.
     */
    private int mode = CopyUserService.defaultMode;

    public static CopyUserFragment newInstance() {
        return new CopyUserFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view each time the screen comes to the front.
        TwStats.getInstance().trackScreen(getString(R.string.copy_user));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_copy_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText username = (EditText) view.findViewById(R.id.copy_username);
        RadioGroup modes = (RadioGroup) view.findViewById(R.id.copy_mode);
        // The radio buttons are in mode order: 0 followers, 1 followings, 2 both.
        modes.check(modes.getChildAt(mode).getId());
        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The child index is stored, not the view id. Example: checking the third button
                // stores 2.
                mode = group.indexOfChild(group.findViewById(checkedId));
            }
        });
        view.findViewById(R.id.copy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "  @someone " becomes "someone"; every "@" is removed, not only a
                // leading one.
                String name = username.getText().toString().trim().replace("@", "");
                if (name.isEmpty()) {
                    username.setError(getString(R.string.error));
                    return;
                }
                Intent i = new Intent(getActivity(), CopyUserService.class);
                i.putExtra("username", name);
                i.putExtra("mode", mode);
                // The client travels as a Serializable extra; getTwitter may first load it from
                // the saved file.
                i.putExtra("twitter", getTwitter());
                getActivity().startService(i);
                Toast.makeText(getActivity(), String.format(getString(R.string.twtools_copying), name), Toast.LENGTH_LONG).show();
            }
        });
    }
}
