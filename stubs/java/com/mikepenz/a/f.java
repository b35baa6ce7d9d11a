// Stand-in for FastAdapter's IItem: the common base of drawer items and profiles, written for this app.
package com.mikepenz.a;

/** Marks what the drawer lists; T is the implementing type. */
public interface f<T> {
}
