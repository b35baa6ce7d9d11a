// Stand-in for MaterialDrawer's DrawerBuilder, written for this app.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawerBuilder {
    Activity activity;
    Toolbar toolbar;
    AccountHeader header;
    final List<IDrawerItem> items = new ArrayList<>();
    Drawer.OnDrawerItemClickListener listener;
    boolean translucentStatusBar = true;
    boolean toolbarToggle = true;
    boolean closeOnClick = false;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        Collections.addAll(this.items, items);
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Panel drawn under the status bar (true) or below it (false). */
    public DrawerBuilder withTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
        return this;
    }

    /** The toolbar's navigation button opens the drawer. */
    public DrawerBuilder withActionBarDrawerToggle(boolean toolbarToggle) {
        this.toolbarToggle = toolbarToggle;
        return this;
    }

    /** Close the drawer after a click the listener did not consume. */
    public DrawerBuilder withCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    public Drawer build() {
        return new Drawer(this);
    }
}
