// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (play-services-maps).
// A plain stand-in: a camera move to a target at a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /**
     * Public fields, unlike the library's opaque class.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
