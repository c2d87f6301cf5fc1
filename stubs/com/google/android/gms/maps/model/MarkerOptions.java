// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions.
// A plain stand-in: the builder calls the app makes; what was set stays readable in the fields.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public String title;
    public String snippet;
    public boolean visible = true;
    public LatLng position;
    public BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
