/*
 * UserAdapter variant that tints each row by position, light green before colorThreshold and light
 * red from there on. It reuses the parent's view holder, click and selection handling, and the
 * shared user list. It passes no fragment, so profile dialogs open through the activity's support
 * fragment manager. Binding is written out in full here so that the tint, avatar and names are all
 * set in one place.
 */
package com.dorvovex.twandroid.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bumptech.glide.Glide;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.models.FormattedUser;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import twitter4j.Twitter;

public class ColoredUserAdapter extends UserAdapter {

    private int colorThreshold;
    private AppCompatActivity appCompatActivity;

    public ColoredUserAdapter(LayoutInflater inflater,
                              ModalMultiSelectorCallback actionModeCallback,
                              MultiSelector selectionHandler,
                              AppCompatActivity activity,
                              Twitter twitter,
                              List<FormattedUser> users,
                              boolean hideRealName,
                              int colorThreshold) {
        // Fragment is null, so UserViewHolder.onClick shows the profile dialog with the activity's
        // support fragment manager.
        super(activity, inflater, actionModeCallback, selectionHandler, null, twitter, users, hideRealName);
        this.colorThreshold = colorThreshold;
        this.appCompatActivity = activity;
    }

    @Override
    public UserAdapter.UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.item_user, parent, false);
        return new UserAdapter.UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserAdapter.UserViewHolder holder, int position, List<Object> payloads) {
        // The parent does not override the payload variant, so RecyclerView's default routes it to
        // the two-argument method below, and partial updates also get the tint.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(UserAdapter.UserViewHolder holder, int position) {
        FormattedUser user = users.get(position);

        // The threshold is an exclusive count: with colorThreshold 3, positions 0 to 2 are green
        // and 3 onward red; 0 or less makes every row red.
        if(position < colorThreshold) {
            holder.parentView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.light_green));
        } else {
            holder.parentView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.light_red));
        }

        // The avatar is cropped to a circle, with the default avatar shown while it loads.
        Glide.with(this.activity)
                .load(user.getAvatarLink())
                .placeholder(R.drawable.defaultav)
                .bitmapTransform(new CropCircleTransformation(this.activity))
                .into(holder.avatar);

        holder.screenName.setText(user.getUsername());
        // hideRealName is fixed for the adapter, so every row takes the same branch.
        if (hideRealName) {
            holder.realName.setVisibility(View.GONE);
        } else {
            holder.realName.setText(users.get(position).getFullName());
        }
    }


}
