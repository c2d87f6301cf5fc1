// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-base).
// A plain stand-in written from the app's callers: only the members the app uses.
package com.google.android.gms.common;

/** The outcome of a connection or availability check; the app compares codes with SUCCESS. */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
