/*
 * Holds one station's name, icon and stream, filled by Gson from the JSON keys of the same names.
 * It is Serializable, so it can be passed as a Serializable extra. name has no setter, so it comes
 * only from deserialization.
 */
package com.talvovan.radio.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RadioStation implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    @SerializedName("stream")
    private String stream;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getStream() {
        return stream;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
