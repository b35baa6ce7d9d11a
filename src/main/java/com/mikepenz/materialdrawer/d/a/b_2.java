package com.mikepenz.materialdrawer.d.a;

import com.mikepenz.a.f;
import com.mikepenz.materialdrawer.image.d;

/**
 * Adds a boolean query and three accessors on top of f; implementers must supply all four.
 */
public interface b_2<T> extends f<T> {
    boolean f();

    d k();

    d l();

    com.mikepenz.materialdrawer.image.c_2 m();
}
