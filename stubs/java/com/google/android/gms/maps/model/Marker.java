// Stand-in for Google Maps' Marker (a marker placed on the map), written for this app.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * The position is fixed here, unlike the library's Marker, which also offers setPosition.
     */
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
