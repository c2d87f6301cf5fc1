// Stand-in for Google Play services' com.google.android.gms.location.LocationServices.
// A plain stand-in: the app only names the API to add to its GoogleApiClient.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();
}
