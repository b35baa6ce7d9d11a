// Stand-in for the ModalMultiSelectorCallback of the multi-select library: an action mode
// callback over a selector; creating the mode clears the selection and turns selection mode on,
// ending it turns selection mode off (the selection stays for the caller to read and clear).
package com.bignerdranch.android.multiselector;

import android.view.Menu;

public abstract class ModalMultiSelectorCallback implements android.support.v7.view.ActionMode.Callback {
    private final MultiSelector selector;

    public ModalMultiSelectorCallback(MultiSelector selector) {
        this.selector = selector;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        selector.clearSelections();
        selector.setSelectable(true);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        selector.setSelectable(false);
    }
}
