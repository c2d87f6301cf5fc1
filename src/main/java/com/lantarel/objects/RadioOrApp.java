package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A radio channel (nand live_channels) or a partner app (ListApp); both lists share this shape.
 */
public class RadioOrApp {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String icon;
    @SerializedName("secondary_thumbnail")
    @Expose
    private String secondary_thumbnail;
    /**
     * The field is named URL, and its JSON key is "url".
     */
    @SerializedName("url")
    @Expose
    private String URL;

    /**
     * Gson fills parsed items without this constructor. Items made here hold only a name until
     * set.
     */
    public RadioOrApp(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A path under the analytics folder, or for the QR tile a drawable id as a string.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSecondary_thumbnail() {
        return secondary_thumbnail;
    }

    public String getURL() {
        return URL;
    }
}
