package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An event of the saved user: an upload category with its channel, backgrounds and filters.
 */
public class Event {

    @Expose
    private String id;
    @Expose
    private String channel;
    @SerializedName("title_ar")
    @Expose
    private String titleAr;
    /**
     * This flag is kept as text, so compare its text, not a number.
     */
    @SerializedName("public_event")
    @Expose
    private String publicEvent;
    @Expose
    private String publish;
    @SerializedName("default_event")
    @Expose
    private String defaultEvent;
    /**
     * Portrait background, a path under the analytics folder.
     */
    @Expose
    private String bg;
    /**
     * Landscape background, a path under the analytics folder.
     */
    @Expose
    private String cover;
    /**
     * Nested as the JSON sends it, a list of lists of filters. Null when the key is missing.
     */
    @Expose
    private List<List<Filter>> filters;

    public String getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public String getPublicEvent() {
        return publicEvent;
    }

    public String getPublish() {
        return publish;
    }

    public String getDefaultEvent() {
        return defaultEvent;
    }

    public String getBg() {
        return bg;
    }

    public String getCover() {
        return cover;
    }

    public List<List<Filter>> getFilters() {
        return filters;
    }

    /**
     * A filter image of an event, portrait and landscape, as paths under the analytics folder.
     */
    public static class Filter {

        @SerializedName("bg_url")
        @Expose
        private String bgUrl;
        @SerializedName("bg_land_url")
        @Expose
        private String bgLandUrl;

        public String getBgUrl() {
            return bgUrl;
        }

        public String getBgLandUrl() {
            return bgLandUrl;
        }
    }
}
