// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.server.in;

public interface AuthActCallBack {
    void onAllStepCompleteCallback(boolean isSuccess, String info);
}
