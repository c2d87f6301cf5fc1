// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (play-services-maps).
// A plain stand-in that draws nothing: it keeps the camera and the markers the app
// sets, and getCamera()/getMarkers() let a test read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private CameraUpdate camera;
    private final List<MarkerOptions> markers = new ArrayList<>();

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** Nothing is drawn, so the type changes nothing here. */
    public void setMapType(int type) {
    }

    /**
     * The library returns the new Marker; this stub returns nothing.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** The last camera move (target and zoom), or null before any. */
    public CameraUpdate getCamera() {
        return camera;
    }

    /** The markers added, in order. */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
