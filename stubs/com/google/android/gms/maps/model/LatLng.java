// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng (play-services-maps).
// A plain stand-in: a latitude and longitude pair in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given; the library clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
