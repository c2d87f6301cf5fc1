/*
 * Gson data holder for two JSON strings, geo_countries and geo_status, with plain getters and
 * setters; a missing key leaves its field null.
 */
package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PremiumCountry {

    /**
     * SerializedName maps the snake_case JSON key onto the camelCase field, and Expose keeps it
     * when Gson excludes fields without that annotation.
     */
    @SerializedName("geo_countries")
    @Expose
    private String geoCountries;
    @SerializedName("geo_status")
    @Expose
    private String geoStatus;

    /**
     * 
     * @return
     *     The geoCountries
     */
    public String getGeoCountries() {
        return geoCountries;
    }

    /**
     * 
     * @param geoCountries
     *     The geo_countries
     */
    public void setGeoCountries(String geoCountries) {
        this.geoCountries = geoCountries;
    }

    /**
     * 
     * @return
     *     The geoStatus
     */
    public String getGeoStatus() {
        return geoStatus;
    }

    /**
     * 
     * @param geoStatus
     *     The geo_status
     */
    public void setGeoStatus(String geoStatus) {
        this.geoStatus = geoStatus;
    }

}
