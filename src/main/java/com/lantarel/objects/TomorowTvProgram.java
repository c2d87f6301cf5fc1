package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One programme of a schedule (GetSchedule's days, live_next's now and next).
 */
public class TomorowTvProgram {

    @Expose
    private String id;
    @Expose
    private String title;
    /**
     * Unlike Channels' relative paths, a full URL.
     */
    @Expose
    private String img;
    /**
     * Date and time, "yyyy-MM-dd HH:mm:ss".
     */
    @Expose
    private String start;
    /**
     * "HH:mm:ss".
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * Like start_time, this carries no date. The full date is only in start.
     */
    @SerializedName("stop_time")
    @Expose
    private String stopTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A full image URL.
     */
    public String getImg() {
        return img;
    }

    public String getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
