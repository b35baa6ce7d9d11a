// Stand-in for MaterialDrawer's SecondaryDrawerItem (smaller row, optional line above), written for this app.
package com.mikepenz.materialdrawer.d;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class l extends j {
    private boolean divider = false;

    /** Draws a thin line above the row. */
    public l d(boolean divider) {
        this.divider = divider;
        return this;
    }

    @Override
    public l b(int nameRes) {
        super.b(nameRes);
        return this;
    }

    @Override
    public l a(String name) {
        super.a(name);
        return this;
    }

    @Override
    public l a(long identifier) {
        super.a(identifier);
        return this;
    }

    @Override
    public l a(int iconRes) {
        super.a(iconRes);
        return this;
    }

    @Override
    public View generateView(Context ctx) {
        View row = row(ctx, 14, 40);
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
