// Stand-in for the ModalMultiSelectorCallback of the multi-select library: an action mode
// callback over a selector; creating the mode clears the selection and turns selection mode on,
// ending it turns selection mode off (the selection stays for the caller to read and clear).
package com.a.a.a;

import android.view.Menu;

public abstract class a_2 implements android.support.v7.view.b_2.a_2 {
    private final b_2 selector;

    public a_2(b_2 selector) {
        this.selector = selector;
    }

    @Override
    public boolean a(android.support.v7.view.b_2 mode, Menu menu) {
        selector.a();
        selector.setSelectable(true);
        return false;
    }

    @Override
    public boolean b(android.support.v7.view.b_2 mode, Menu menu) {
        return false;
    }

    @Override
    public void a(android.support.v7.view.b_2 mode) {
        selector.setSelectable(false);
    }
}
