/*
 * Immutable pair of a display name, which YxAdapter reads for the row text, and an int picUrl.
 */
package com.bralerix.dubking.bean;

public class YxInfo {
    private String wallName;
    private int picUrl;

    public YxInfo(String wallName, int picUrl) {
        this.wallName = wallName;
        this.picUrl = picUrl;
    }

    public String getWallName() {
        return wallName;
    }

    public int getPicUrl() {
        return picUrl;
    }
}
