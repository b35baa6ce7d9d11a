// Stand-in for FastAdapter's IIdentifyable: the common base of drawer items and profiles, written for this app.
package com.mikepenz.fastadapter;

/** Marks what the drawer lists; T is the implementing type. */
public interface IIdentifyable<T> {
}
