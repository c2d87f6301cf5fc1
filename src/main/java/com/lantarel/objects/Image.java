package com.lantarel.objects;

/**
 * An emoji placed on a video: its index, its file name in the EMOJIS folder and its position, as
 * the screen size divided by the on-screen offset (ffmpeg's overlay divisor).
 */
public class Image {

    private String id;
    private String ressource_id;
    /**
     * Kept as text for the filter. A 1080 px screen with an offset of 270 gives "4".
     */
    private String positionX;
    private String positionY;

    public void setId(String id) {
        this.id = id;
    }

    public String getRessource_id() {
        return ressource_id;
    }

    public void setRessource_id(String ressource_id) {
        this.ressource_id = ressource_id;
    }

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }
}
