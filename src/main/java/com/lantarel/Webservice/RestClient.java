package com.lantarel.Webservice;

import com.lantarel.global.Constants;

import retrofit.RestAdapter;

/**
 * The server's API, on Constants.BASE_URL as it is at the call.
 */
public class RestClient {

    /**
     * Builds a new adapter on every call; nothing is cached between calls.
     */
    public static API getApiService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.BASE_URL)
                .build();
        return restAdapter.create(API.class);
    }
}
