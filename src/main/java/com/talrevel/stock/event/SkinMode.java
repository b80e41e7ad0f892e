/*
 * Mutable wrapper for a single int skin mode; this class defines no constants for its values.
 */
package com.talrevel.stock.event;

public class SkinMode {

    private int skinMode;

    public SkinMode(int skinMode) {
        this.skinMode = skinMode;
    }

    public int getSkinMode() {
        return skinMode;
    }

    public void setSkinMode(int skinMode) {
        this.skinMode = skinMode;
    }

}
