/*
 * Holds one live channel as Gson reads it, exposed only through getters. Every field carries
 * @Expose, so a Gson set to skip unexposed fields still fills them all, and @SerializedName maps
 * the JSON keys that differ from the field names. Every value is kept as a string, flags included.
 */
package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A live TV channel of the live_channels list.
 */
public class Live {

    /**
     * Gson leaves a field null when the JSON lacks its key, so any getter here may return null.
     */
    @Expose
    private String id;
    @SerializedName("title_ar")
    @Expose
    private String titleAr;
    @SerializedName("title_en")
    @Expose
    private String titleEn;
    @Expose
    private String thumbnail;
    @Expose
    private String icon;
    @SerializedName("secondary_thumbnail")
    @Expose
    private String secondary_thumbnail;
    @Expose
    private String apikey;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("twitter_account")
    @Expose
    private String twitter_account;
    /**
     * The JSON key is "premium", while the field and its getter are spelled premuim.
     */
    @SerializedName("premium")
    @Expose
    private String premuim;
    @Expose
    private String catchup;

    public String getId() {
        return id;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getIcon() {
        return icon;
    }

    public String getSecondary_thumbnail() {
        return secondary_thumbnail;
    }

    public String getApikey() {
        return apikey;
    }

    public String getUserId() {
        return userId;
    }

    public String getTwitter_account() {
        return twitter_account;
    }

    /**
     * The premium flag: "0" for a free channel.
     */
    public String getPremuim() {
        return premuim;
    }

    /**
     * "1" when the channel offers catch-up.
     */
    public String getCatchup() {
        return catchup;
    }
}
