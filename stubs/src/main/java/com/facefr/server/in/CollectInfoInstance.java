// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.server.in;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/** Holds the settings and the outcome of one liveness check. */
public class CollectInfoInstance {
    private static final CollectInfoInstance INSTANCE = new CollectInfoInstance();

    private int actType;
    private int actCount;
    private int actDifficult;
    private int pictureNum;
    private List<Bitmap> bodyBmps;
    private boolean bodySuccess;
    private boolean isgetData;
    private String strPhotoBase64;
    private byte[] selBuffer;

    public static CollectInfoInstance getInstance() {
        return INSTANCE;
    }

    public static CollectInfoInstance getInstance(Context context) {
        return INSTANCE;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getActCount() {
        return actCount;
    }

    public void setActCount(int actCount) {
        this.actCount = actCount;
    }

    public int getActDifficult() {
        return actDifficult;
    }

    public void setActDifficult(int actDifficult) {
        this.actDifficult = actDifficult;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public List<Bitmap> getBodyBmps() {
        return bodyBmps;
    }

    public void setBodyBmps(List<Bitmap> bodyBmps) {
        this.bodyBmps = bodyBmps;
    }

    public boolean isBodySuccess() {
        return bodySuccess;
    }

    public void setBodySuccess(boolean bodySuccess) {
        this.bodySuccess = bodySuccess;
    }

    public boolean isIsgetData() {
        return isgetData;
    }

    public void setIsgetData(boolean isgetData) {
        this.isgetData = isgetData;
    }

    public String getStrPhotoBase64() {
        return strPhotoBase64;
    }

    public void setStrPhotoBase64(String strPhotoBase64) {
        this.strPhotoBase64 = strPhotoBase64;
    }

    public byte[] getSelBuffer() {
        return selBuffer;
    }

    public void setSelBuffer(byte[] selBuffer) {
        this.selBuffer = selBuffer;
    }
}
