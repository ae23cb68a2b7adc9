/*
 * Holds a display name and an int id, set once in the constructor and exposed only through
 * getters.
 */
package com.bralerix.dubking.bean;

public class YxInfo {
    private String name;
    private int resId;

    public YxInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
