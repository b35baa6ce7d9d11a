/*
 * Builds a plain alert dialog with a fixed title and message from resources and a single OK
 * button; it takes no arguments and keeps no state.
 */
package com.dorvovex.twandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorvovex.twandroid.R;

/**
 * Tells the user that adding more accounts needs the licence.
 */
public class NoLicenseDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.addaccount)
                .setMessage(R.string.no_license_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
