package com.talrevel.stock.data.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FzzjPopDrawData {

    private float fzzjImageWidth;
    private Rect fzzjPopImageRect;
    private Bitmap fzzjPopImage;
    private int type;
    private Rect fzzjImageRect;
    private float fzzjImageHeight;
    private int kLineIndex;

    public FzzjPopDrawData(Rect fzzjImageRect, int type, int kLineIndex, float fzzjImageWidth, float fzzjImageHeight) {
        this.fzzjImageRect = fzzjImageRect;
        this.type = type;
        this.kLineIndex = kLineIndex;
        this.fzzjImageWidth = fzzjImageWidth;
        this.fzzjImageHeight = fzzjImageHeight;
    }

    /**
     * Two markers are the same when they are of the same type at the same K-line index, so a redraw
     * replaces the earlier entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FzzjPopDrawData)) {
            return false;
        }
        FzzjPopDrawData other = (FzzjPopDrawData) o;
        return type == other.type && kLineIndex == other.kLineIndex;
    }

    @Override
    public int hashCode() {
        return 31 * type + kLineIndex;
    }

    public float getFzzjImageHeight() {
        return fzzjImageHeight;
    }

    public Rect getFzzjImageRect() {
        return fzzjImageRect;
    }

    public Bitmap getFzzjPopImage() {
        return fzzjPopImage;
    }

    public Rect getFzzjPopImageRect() {
        return fzzjPopImageRect;
    }

    public int getType() {
        return type;
    }

    public int getkLineIndex() {
        return kLineIndex;
    }

    public void setFzzjPopImage(Bitmap fzzjPopImage) {
        this.fzzjPopImage = fzzjPopImage;
    }

    public void setFzzjPopImageRect(Rect fzzjPopImageRect) {
        this.fzzjPopImageRect = fzzjPopImageRect;
    }
}
