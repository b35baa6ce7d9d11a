package com.dorvovex.twandroid.adapter;

import android.support.v7.app.e;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.g;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.models.FormattedUser;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import twitter4j.Twitter;

public class ColoredUserAdapter extends UserAdapter {

    private int colorThreshold;
    private e activity2;

    public ColoredUserAdapter(LayoutInflater inflater,
                              com.a.a.a.a_2 imageLoader,
                              com.a.a.a.b_2 selectionHandler,
                              e activity,
                              Twitter twitter,
                              List<FormattedUser> users,
                              boolean hideRealName,
                              int colorThreshold) {
        // A null fragment means clicks show the profile dialog through the activity's manager.
        super(activity, inflater, imageLoader, selectionHandler, null, twitter, users, hideRealName);
        this.colorThreshold = colorThreshold;
        this.activity2 = activity;
    }

    @Override
    public UserAdapter.UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.item_user, parent, false);
        return new UserAdapter.UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserAdapter.UserViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored. The default RecyclerView implementation forwards to the full bind
        // below.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(UserAdapter.UserViewHolder holder, int position) {
        FormattedUser user = users.get(position);

        // Rows before colorThreshold are green and the rest are red. For example, a threshold of 3
        // makes positions 0 to 2 green, and a threshold of 0 makes every row red.
        if(position < colorThreshold) {
            holder.parentView.setBackgroundColor(android.support.v4.b.a_2.c(this.activity, R.color.light_green));
        } else {
            holder.parentView.setBackgroundColor(android.support.v4.b.a_2.c(this.activity, R.color.light_red));
        }

        // Loads the avatar with defaultav as placeholder and crops it to a circle.
        g_2.a(this.activity)
                .a(user.getAvatarLink())
                .a(R.drawable.defaultav)
                .a(new g[]{new CropCircleTransformation(this.activity)})
                .a(holder.avatar);

        holder.screenName.setText(user.getUsername());
        if (hideRealName) {
            holder.realName.setVisibility(View.GONE);
        } else {
            holder.realName.setText(users.get(position).getFullName());
        }
    }


}
