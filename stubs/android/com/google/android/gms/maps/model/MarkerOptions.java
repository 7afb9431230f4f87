// Stand-in for Google Maps' MarkerOptions (library not available without Google Play services):
// collects a marker's position, title and icon; toString gives the line the map shows.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public String toString() {
        return title + " @ " + position + (icon == null ? "" : " icon " + icon);
    }
}
