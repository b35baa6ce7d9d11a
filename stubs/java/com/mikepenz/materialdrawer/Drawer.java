// Stand-in for MaterialDrawer's Drawer: a panel over the activity's content, written for this app.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class Drawer {
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    private final List<IDrawerItem> items;
    private final List<View> rows = new ArrayList<>();
    private final OnDrawerItemClickListener listener;
    private final boolean closeOnClick;
    private final FrameLayout overlay;

    /** Position 0 is the header; item i of addDrawerItems is position i + 1. */
    Drawer(DrawerBuilder builder) {
        Activity activity = builder.activity;
        items = builder.items;
        listener = builder.listener;
        closeOnClick = builder.closeOnClick;
        float dp = activity.getResources().getDisplayMetrics().density;

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (builder.header != null) {
            list.addView(builder.header.view);
        }
        for (int i = 0; i < items.size(); i++) {
            final IDrawerItem item = items.get(i);
            final int position = i + 1;
            View row = item.generateView(activity);
            if (!(item instanceof DividerDrawerItem)) {
                row.setOnClickListener(v -> click(v, position, item));
            }
            rows.add(row);
            list.addView(row);
        }

        ScrollView panel = new ScrollView(activity);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setFitsSystemWindows(!builder.translucentStatusBar);
        panel.addView(list);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(v -> closeDrawer());
        int width = Math.min(Math.round(320 * dp), activity.getResources().getDisplayMetrics().widthPixels - Math.round(56 * dp));
        overlay.addView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (builder.toolbar != null && builder.toolbarToggle) {
            builder.toolbar.setNavigationIcon(new com.mikepenz.iconics.IconicsDrawable(activity).icon("\u2261").sizeDp(24));
            builder.toolbar.setNavigationOnClickListener(v -> open());
        }
    }

    private void click(View view, int position, IDrawerItem item) {
        if (item.isSelectable()) {
            setSelectionAtPosition(position);
        }
        boolean consumed = listener != null && listener.onItemClick(view, position, item);
        if (!consumed && closeOnClick) {
            closeDrawer();
        }
    }

    /**
     * The panel appears at once with no slide, unlike the library's drawer, which slides open
     * inside a DrawerLayout.
     */
    public void open() {
        overlay.setVisibility(View.VISIBLE);
    }

    public void closeDrawer() {
        overlay.setVisibility(View.GONE);
    }

    /** Selects the item with this identifier and reports it to the listener as if clicked. */
    public void setSelection(long identifier) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIdentifier() == identifier) {
                click(rows.get(i), i + 1, items.get(i));
                return;
            }
        }
    }

    /** Highlights the row at this position only; 0 (the header) clears the selection. */
    public void setSelectionAtPosition(int position) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setBackgroundColor(i + 1 == position ? 0x1F000000 : Color.TRANSPARENT);
        }
    }
}
