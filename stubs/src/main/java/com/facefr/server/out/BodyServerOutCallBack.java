// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.server.out;

public interface BodyServerOutCallBack {
    void detectionOk(boolean success);

    void onBack();
}
