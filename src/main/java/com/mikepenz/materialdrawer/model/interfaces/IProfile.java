package com.mikepenz.materialdrawer.model.interfaces;

import com.mikepenz.fastadapter.IIdentifyable;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;

/**
 * Adds a boolean query and three accessors on top of IIdentifyable; implementers must supply all four.
 */
public interface IProfile<T> extends IIdentifyable<T> {
    boolean isSelectable();

    StringHolder getName();

    StringHolder getEmail();

    ImageHolder getIcon();
}
