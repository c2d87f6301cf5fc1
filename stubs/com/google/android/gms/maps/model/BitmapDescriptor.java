// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor.
// A plain stand-in: a marker icon, here only the default pin of a given hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    /** Hue of the default marker, in degrees (0 is red). */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
