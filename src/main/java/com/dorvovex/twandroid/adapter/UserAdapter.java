/*
 * RecyclerView adapter listing users with a circular avatar, a screen name and an optional real
 * name, with multi-select support. Every row holder is a SwappingHolder tied to the shared
 * MultiSelector. A long press starts the activity's action mode and selects the row. A tap toggles
 * selection while selecting, or otherwise opens a UserProfileDialog for that user. The list given
 * to the constructor is kept and changed in place by clear, removeItem and setItems, and each
 * notifies the matching change.
 */
package com.dorvovex.twandroid.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.bumptech.glide.Glide;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.dialogs.UserProfileDialog;
import com.dorvovex.twandroid.models.FormattedUser;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import twitter4j.Twitter;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    private ModalMultiSelectorCallback actionModeCallback;
    private MultiSelector selectionHandler;
    /**
     * Package-visible, like hideRealName and users, so ColoredUserAdapter can bind rows with them.
     */
    Activity activity;
    boolean hideRealName;
    private LayoutInflater inflater;
    /**
     * Optional; when non-null, profile dialogs go to its child fragment manager instead of the
     * activity's.
     */
    private Fragment fragment;
    private Twitter twitter;

    /**
     * Held by reference: the caller's list and this adapter see the same contents and changes.
     */
    List<FormattedUser> users;

    public UserAdapter(Activity activity,
                       LayoutInflater inflater,
                       ModalMultiSelectorCallback actionModeCallback,
                       MultiSelector selectionHandler,
                       Fragment fragment,
                       Twitter twitter,
                       List<FormattedUser> users,
                       boolean hideRealName) {
        this.activity = activity;
        this.actionModeCallback = actionModeCallback;
        this.selectionHandler = selectionHandler;
        this.fragment = fragment;
        this.twitter = twitter;
        this.users = users;
        this.hideRealName = hideRealName;
        this.inflater = inflater;
    }

    public class UserViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView avatar;
        TextView screenName;
        TextView realName;
        View parentView;

        public UserViewHolder(View v) {
            // Passing the selector lets it track this holder's selected state.
            super(v, selectionHandler);
            avatar = (ImageView) v.findViewById(R.id.avatar_first_user);
            screenName = (TextView) v.findViewById(R.id.screename_first_user);
            realName = (TextView) v.findViewById(R.id.real_name);
            parentView = v.findViewById(R.id.parent_user_item);
            // Long-click is enabled explicitly so onLongClick can start multi-select.
            v.setLongClickable(true);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // tapSelection returns true when selection mode took the tap, and only otherwise does
            // the dialog open. The range check skips NO_POSITION (-1) and any index past the end
            // of the list.
            if (!selectionHandler.tapSelection(this) && getAdapterPosition() < users.size() && getAdapterPosition() >= 0) {
                FormattedUser user = users.get(getAdapterPosition());
                // The dialog receives the username, Twitter client, row position and user id
                // through its arguments bundle.
                Bundle args = new Bundle();
                args.putString("user", user.getUsername());
                args.putSerializable("twitter", twitter);
                args.putSerializable("pos", getAdapterPosition());
                args.putLong("defaultuser", user.getUserId());

                UserProfileDialog userProfileDialog = new UserProfileDialog();
                userProfileDialog.setArguments(args);
                // A fragment host shows the dialog as a child; otherwise the activity must be an
                // AppCompatActivity.
                if (fragment != null) {
                    userProfileDialog.show(fragment.getChildFragmentManager(), "user");
                } else {
                    userProfileDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "user");
                }

            }
        }

        @Override
        public boolean onLongClick(View v) {
            ((AppCompatActivity) activity).startSupportActionMode(actionModeCallback);
            // The cast above throws if the activity is not an AppCompatActivity; returning true
            // consumes the press so no click follows it.
            selectionHandler.setSelected(this, true);
            return true;
        }

    }

    public void clear() {
        // Size is read before clearing, since afterwards it is 0 and the removed range would be
        // empty.
        int size = users.size();
        users.clear();
        notifyItemRangeRemoved(0, size);
    }

    public FormattedUser getItem(int position) {
        return users.get(position);
    }

    public void removeItem(int position) {
        // An out-of-range position is logged and ignored, and nothing is removed or notified.
        try {
            users.remove(position);
            notifyItemRemoved(position);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    public void setItems(List<FormattedUser> users) {
        // Copies into the held list instead of swapping the reference. If the argument is that
        // same list, clear empties it first and the result is empty.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches it.
        View view = activity.getLayoutInflater().inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        FormattedUser user = users.get(position);

        // The avatar is cropped to a circle, with the default avatar shown while it loads.
        Glide.with(activity)
                .load(user.getAvatarLink())
                .placeholder(R.drawable.defaultav)
                .bitmapTransform(new CropCircleTransformation(activity))
                .into(holder.avatar);

        holder.screenName.setText(user.getUsername());
        // Once hidden, realName is not made visible again here, which holds as long as
        // hideRealName does not change.
        if (hideRealName) {
            holder.realName.setVisibility(View.GONE);
        } else {
            holder.realName.setText(users.get(position).getFullName());
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so changes made to it outside these methods show only
        // after a notify call.
        return users.size();
    }

}
