package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tweets of twitterfeed.php and channeltwitter.php, and the user that a tweet carries. The
 * app also keeps its signed-in user in this User shape (Utils.getUserPref).
 */
public class Twitts {

    /**
     * One tweet.
     */
    public static class TwittsResponce {

        @Expose
        private String text;
        /**
         * Twitter's form, e.g. "Wed Aug 27 13:08:45 +0000 2008".
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * The tweet's author. Null when the tweet JSON has no user.
         */
        @Expose
        private User user;

        public String getText() {
            return text;
        }

        /**
         * Day and month names are English, so parse them with an English locale.
         */
        public String getCreatedAt() {
            return createdAt;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * The author of a tweet, or the saved user (id, user_id, key and events).
     */
    public static class User {

        /**
         * This class is filled from two kinds of JSON. Any field a JSON lacks stays null, so check
         * before use.
         */
        @Expose
        private String id;
        @Expose
        private String name;
        @SerializedName("screen_name")
        @Expose
        private String screenName;
        @SerializedName("profile_image_url")
        @Expose
        private String profileImageUrl;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @Expose
        private String key;
        @Expose
        private List<Event> events;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }

        /**
         * The saved user's id comes under user_id, separate from id.
         */
        public String getUserId() {
            return userId;
        }

        public String getKey() {
            return key;
        }

        public List<Event> getEvents() {
            return events;
        }
    }
}
