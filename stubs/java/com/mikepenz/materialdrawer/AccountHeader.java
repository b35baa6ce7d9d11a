// Stand-in for MaterialDrawer's AccountHeader: banner plus one row per account, written for this app.
package com.mikepenz.materialdrawer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;
import java.util.List;

public class AccountHeader {
    public interface OnAccountHeaderListener {
        boolean onProfileChanged(View view, IProfile profile, boolean current);
    }

    /** Banner then profile rows; the drawer puts it at position 0. */
    final LinearLayout view;
    private final ImageView banner;
    private final List<IProfile> profiles = new ArrayList<>();
    private final OnAccountHeaderListener listener;
    private final float dp;

    AccountHeader(Context ctx, OnAccountHeaderListener listener) {
        this.listener = listener;
        dp = ctx.getResources().getDisplayMetrics().density;
        view = new LinearLayout(ctx);
        view.setOrientation(LinearLayout.VERTICAL);
        banner = new ImageView(ctx);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(148 * dp)));
    }

    /** The header background image. */
    public ImageView getHeaderBackgroundView() {
        return banner;
    }

    /** Removes all profiles. */
    public void clear() {
        profiles.clear();
        view.removeViews(1, view.getChildCount() - 1);
    }

    /** Index 0 is the current account. */
    public void addProfile(IProfile profile, int index) {
        profiles.add(index, profile);
        view.addView(row(profile), index + 1);
    }

    private View row(final IProfile profile) {
        Context ctx = view.getContext();
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(Math.round(16 * dp), Math.round(8 * dp), Math.round(16 * dp), Math.round(8 * dp));
        ImageView avatar = new ImageView(ctx);
        String tag = DrawerImageLoader.Tags.PROFILE.name();
        ImageHolder icon = profile.getIcon();
        // Web images go through the registered loader; anything else the holder sets itself.
        if ((icon == null || icon.getUri() == null || !DrawerImageLoader.getInstance().setImage(avatar, icon.getUri(), tag)) && !ImageHolder.applyTo(icon, avatar, tag)) {
            avatar.setImageDrawable(ImageHolder.getPlaceHolder(ctx));
        }
        row.addView(avatar, new LinearLayout.LayoutParams(Math.round(40 * dp), Math.round(40 * dp)));
        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(Math.round(16 * dp), 0, 0, 0);
        TextView name = new TextView(ctx);
        name.setTextColor(0xDE000000);
        StringHolder.applyToOrHide(profile.getName(), name);
        texts.addView(name);
        TextView email = new TextView(ctx);
        email.setTextColor(0x8A000000);
        StringHolder.applyToOrHide(profile.getEmail(), email);
        texts.addView(email);
        row.addView(texts);
        // Only rows below the current account report a click, always with current false, and the
        // listener's answer is ignored. The library also reports a tap on the current account,
        // with current true, and makes a tapped account current.
        row.setOnClickListener(v -> {
            if (profiles.indexOf(profile) > 0 && listener != null) {
                listener.onProfileChanged(v, profile, false);
            }
        });
        return row;
    }
}
