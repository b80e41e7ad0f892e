// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.controller;

import android.content.Context;

import com.facefr.server.in.AuthActCallBack;
import com.facefr.server.in.CollectInfoInstance;

/** Starts a liveness check: the check is not available, so the callback is told it failed. */
public class Controller implements AuthActCallBack {
    private static final Controller INSTANCE = new Controller();

    private SampleControllerCallBack callBack;

    public static Controller getInstance() {
        return INSTANCE;
    }

    public static Controller getInstance(Context context) {
        return INSTANCE;
    }

    public Controller setCallBack(SampleControllerCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show(StyleModel style, Class<?> pictureActivity, int requestCode) {
        CollectInfoInstance info = CollectInfoInstance.getInstance();
        info.setActType(style.actType);
        info.setActCount(style.actCount);
        info.setActDifficult(style.actDifficult);
        info.setPictureNum(style.photoNum);
        info.setBodySuccess(false);
        onAllStepCompleteCallback(false, "liveness check is not available");
    }

    @Override
    public void onAllStepCompleteCallback(boolean isSuccess, String info) {
        if (callBack != null) {
            callBack.onAllStepCompleteCallback(isSuccess, info);
        }
    }
}
