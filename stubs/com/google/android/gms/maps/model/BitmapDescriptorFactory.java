// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory.
// A plain stand-in written from the app's callers.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    /** The default marker pin in the given hue. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
