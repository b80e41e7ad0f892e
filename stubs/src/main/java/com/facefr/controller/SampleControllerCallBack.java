// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.controller;

public interface SampleControllerCallBack {
    void onAllStepCompleteCallback(boolean isSuccess, String info);

    void onBack();
}
