/*
 * Holds the edits queued for one video as a plain bean with no logic: the setters store each value
 * as given and the getters return it. Unset fields stay null, 0.0 or 0. No range is checked
 * anywhere, so callers own the meaning and limits of every value.
 */
package com.lantarel.objects;

import java.util.List;

/**
 * The edits queued for one video (kept as JSON in the VideoInProcess preference): the filter
 * image, the text with its position and colour, and the emojis.
 */
public class VideoComponent {

    private String videoUrl;
    private String videoFilter;
    private String videoTxt;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through this
     * getter.
     */
    private List<Image> videoIcon;
    /**
     * Plain doubles with no bound enforced here; the code that reads them decides their unit and
     * range.
     */
    private double textPositionX;
    private double textPositionY;
    /**
     * Stored as the int colour it is given; 0 when never set.
     */
    private int textColor;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoFilter() {
        return videoFilter;
    }

    public void setVideoFilter(String videoFilter) {
        this.videoFilter = videoFilter;
    }

    public String getVideoTxt() {
        return videoTxt;
    }

    public void setVideoTxt(String videoTxt) {
        this.videoTxt = videoTxt;
    }

    public List<Image> getVideoIcon() {
        return videoIcon;
    }

    public void setVideoIcon(List<Image> videoIcon) {
        this.videoIcon = videoIcon;
    }

    public double getTextPositionX() {
        return textPositionX;
    }

    public void setTextPositionX(double textPositionX) {
        this.textPositionX = textPositionX;
    }

    public double getTextPositionY() {
        return textPositionY;
    }

    public void setTextPositionY(double textPositionY) {
        this.textPositionY = textPositionY;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
