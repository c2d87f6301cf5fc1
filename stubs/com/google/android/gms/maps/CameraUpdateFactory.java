// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory.
// A plain stand-in written from the app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Never throws here; the library throws until maps are initialized.
        return new CameraUpdate(latLng, zoom);
    }
}
