/*
 * Exposes a single permission name as a compile-time string constant.
 */
package com.bellalin;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="in.wptrafficanalyzer.locationautogooglemapv2.permission.MAPS_RECEIVE";
    }
}
