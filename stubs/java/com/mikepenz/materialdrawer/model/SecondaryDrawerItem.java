// Stand-in for MaterialDrawer's SecondaryDrawerItem (a smaller row), written for this app.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;

/**
 * Here it extends PrimaryDrawerItem; in the library, both item classes extend a shared badgeable
 * base instead.
 */
public class SecondaryDrawerItem extends PrimaryDrawerItem {
    @Override
    public SecondaryDrawerItem withName(int nameRes) {
        super.withName(nameRes);
        return this;
    }

    @Override
    public SecondaryDrawerItem withName(String name) {
        super.withName(name);
        return this;
    }

    @Override
    public SecondaryDrawerItem withIdentifier(long identifier) {
        super.withIdentifier(identifier);
        return this;
    }

    @Override
    public SecondaryDrawerItem withIcon(int iconRes) {
        super.withIcon(iconRes);
        return this;
    }

    @Override
    public View generateView(Context ctx) {
        return row(ctx, 14, 40);
    }
}
