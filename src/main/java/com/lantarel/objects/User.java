package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The saved user of the video part: its account, whether it is public, and its events (the
 * upload categories).
 */
public class User {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @Expose
    private String key;
    /**
     * "0": every event is offered; otherwise only the public, published ones.
     */
    @SerializedName("public")
    @Expose
    private String _public;
    /**
     * Read from the same "user" preference as Twitts.User's events.
     */
    @Expose
    private List<Event> events;

    public String getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }

    /**
     * The field is _public because public is a keyword. The JSON key is still "public", and it is
     * compared as text.
     */
    public String getPublic() {
        return _public;
    }

    public List<Event> getEvents() {
        return events;
    }
}
