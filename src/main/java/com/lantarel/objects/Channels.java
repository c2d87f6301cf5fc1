package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel tile of PrincipaleAdapter and ShowChannelAdapter.
 */
public class Channels {

    /**
     * Path of the channel image, appended to the base URL.
     */
    @SerializedName("channel_url")
    @Expose
    private String channelUrl;

    /**
     * A relative path, not a full URL. Null when the JSON lacks the key.
     */
    public String getChannelUrl() {
        return channelUrl;
    }
}
