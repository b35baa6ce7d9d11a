// Stand-in for MaterialDrawer's ProfileDrawerItem (one account in the header), written for this app.
package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

/**
 * Only icon, name and email are kept; unlike the library's profile, this one has no identifier.
 */
public class ProfileDrawerItem implements IProfile<ProfileDrawerItem> {
    private ImageHolder icon;
    private StringHolder name;
    private StringHolder email;

    public ProfileDrawerItem withIcon(String iconUrl) {
        this.icon = iconUrl == null ? null : new ImageHolder(iconUrl);
        return this;
    }

    public ProfileDrawerItem withName(String name) {
        this.name = new StringHolder(name);
        return this;
    }

    public ProfileDrawerItem withEmail(String email) {
        this.email = new StringHolder(email);
        return this;
    }

    /** Every profile can be picked. */
    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public StringHolder getName() {
        return name;
    }

    @Override
    public StringHolder getEmail() {
        return email;
    }

    @Override
    public ImageHolder getIcon() {
        return icon;
    }
}
