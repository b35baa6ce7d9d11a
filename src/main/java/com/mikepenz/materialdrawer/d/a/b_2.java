package com.mikepenz.materialdrawer.d.a;

import com.mikepenz.a.f;
import com.mikepenz.materialdrawer.a.e;

/**
 * Adds a boolean query and three accessors on top of f; implementers must supply all four.
 */
public interface b_2<T> extends f<T> {
    boolean f();

    e k();

    e l();

    com.mikepenz.materialdrawer.a.d m();
}
