// Stand-in for MaterialDrawer's DividerDrawerItem (a thin line between rows), written for this app.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DividerDrawerItem implements IDrawerItem<DividerDrawerItem> {
    @Override
    public long getIdentifier() {
        return -1;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View generateView(Context ctx) {
        float dp = ctx.getResources().getDisplayMetrics().density;
        View line = new View(ctx);
        // The divider colour is fixed here, while the library takes it from the theme's divider
        // colour.
        line.setBackgroundColor(0x1F000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(dp)));
        params.setMargins(0, Math.round(8 * dp), 0, Math.round(8 * dp));
        line.setLayoutParams(params);
        return line;
    }
}
