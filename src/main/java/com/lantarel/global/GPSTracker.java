/*
 * Reads a last known position once, when constructed, trying the GPS provider first and the
 * network provider second, and keeps the first fix that is not null. Callers check canGetLocation
 * before reading latitude and longitude, which stay 0.0 when no enabled provider had a fix or
 * location permission was missing.
 */
package com.lantarel.global;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from the GPS or else the network provider.
 */
public class GPSTracker {

    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The order matters: a GPS fix wins, and a network fix is used only when GPS is off or
            // has no fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        canGetLocation = true;
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            // no location permission: no position
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
