// Stand-in for MaterialDrawer's ProfileDrawerItem (one account in the header), written for this app.
package com.mikepenz.materialdrawer.d;

import com.mikepenz.materialdrawer.image.c_2;
import com.mikepenz.materialdrawer.image.d;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class k implements IProfile<k> {
    private c_2 icon;
    private d name;
    private d email;

    public k a(String iconUrl) {
        this.icon = iconUrl == null ? null : new c_2(iconUrl);
        return this;
    }

    public k b(String name) {
        this.name = new d(name);
        return this;
    }

    public k c(String email) {
        this.email = new d(email);
        return this;
    }

    /** Every profile can be picked. */
    @Override
    public boolean f() {
        return true;
    }

    @Override
    public d k() {
        return name;
    }

    @Override
    public d l() {
        return email;
    }

    @Override
    public c_2 m() {
        return icon;
    }
}
