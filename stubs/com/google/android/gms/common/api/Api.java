// Stand-in for Google Play services' com.google.android.gms.common.api.Api.
// A plain stand-in: the token that GoogleApiClient.Builder.addApi takes (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
