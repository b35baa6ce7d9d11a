// Stand-in for Google Maps' OnMapReadyCallback, written for this app. The app implements it
// under both names; the maps deliver through a(), which calls onMapReady() unless overridden.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    default void onMapReady(GoogleMap map) {
    }

    default void a(GoogleMap map) {
        onMapReady(map);
    }
}
