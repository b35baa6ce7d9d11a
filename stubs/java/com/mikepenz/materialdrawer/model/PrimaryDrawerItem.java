// Stand-in for MaterialDrawer's PrimaryDrawerItem (icon and name row), written for this app.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class PrimaryDrawerItem implements IDrawerItem<PrimaryDrawerItem> {
    private StringHolder name;
    private ImageHolder icon;
    private long identifier = -1;
    private boolean selectable = true;

    public PrimaryDrawerItem withName(int nameRes) {
        this.name = new StringHolder(nameRes);
        return this;
    }

    public PrimaryDrawerItem withName(String name) {
        this.name = new StringHolder(name);
        return this;
    }

    public PrimaryDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public PrimaryDrawerItem withIcon(int iconRes) {
        this.icon = new ImageHolder(iconRes);
        return this;
    }

    public PrimaryDrawerItem withSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public View generateView(Context ctx) {
        return row(ctx, 16, 48);
    }

    /** Icon (kept as a blank space when missing) then name. */
    protected View row(Context ctx, int textSp, int heightDp) {
        float dp = ctx.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(Math.round(heightDp * dp));
        row.setPadding(Math.round(16 * dp), 0, Math.round(16 * dp), 0);
        ImageView iconView = new ImageView(ctx);
        ImageHolder.applyToOrSetInvisible(icon, iconView, null);
        row.addView(iconView, new LinearLayout.LayoutParams(Math.round(24 * dp), Math.round(24 * dp)));
        TextView text = new TextView(ctx);
        text.setTextSize(textSp);
        // The text colour is fixed here, whereas MaterialDrawer takes it from the theme.
        text.setTextColor(0xDE000000);
        text.setPadding(Math.round(32 * dp), 0, 0, 0);
        StringHolder.applyTo(name, text);
        row.addView(text);
        return row;
    }
}
