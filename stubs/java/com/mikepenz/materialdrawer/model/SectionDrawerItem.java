// Stand-in for MaterialDrawer's SectionDrawerItem (a section's title row, optional line above), written for this app.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SectionDrawerItem extends SecondaryDrawerItem {
    private boolean divider = false;

    /** Draws a thin line above the row. */
    public SectionDrawerItem withDivider(boolean divider) {
        this.divider = divider;
        return this;
    }

    @Override
    public SectionDrawerItem withName(String name) {
        super.withName(name);
        return this;
    }

    @Override
    public SectionDrawerItem withIdentifier(long identifier) {
        super.withIdentifier(identifier);
        return this;
    }

    /**
     * This item stays selectable by default through its parent, whereas MaterialDrawer's section
     * item is never selectable.
     */
    @Override
    public View generateView(Context ctx) {
        View row = super.generateView(ctx);
        if (!divider) {
            return row;
        }
        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        View line = new View(ctx);
        line.setBackgroundColor(0x1F000000);
        box.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        box.addView(row);
        return box;
    }
}
