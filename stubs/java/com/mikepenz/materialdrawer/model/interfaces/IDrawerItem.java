// Stand-in for MaterialDrawer's IDrawerItem (one row of the drawer), written for this app.
package com.mikepenz.materialdrawer.model.interfaces;

import android.content.Context;
import android.view.View;

public interface IDrawerItem<T> extends com.mikepenz.fastadapter.IIdentifyable<T> {
    /** -1 when the item has none. */
    long getIdentifier();

    boolean isSelectable();

    /** The row shown in the drawer list. */
    View generateView(Context ctx);
}
