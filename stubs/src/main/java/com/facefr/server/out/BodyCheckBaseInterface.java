// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.server.out;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.util.List;

public interface BodyCheckBaseInterface {
    void setActType(int actType);

    void setActCount(int actCount);

    void setActDifficult(int actDifficult);

    void setPictureNum(int pictureNum);

    void isOpenTick(boolean open);

    void setOutCallBack(BodyServerOutCallBack callBack);

    void show(ViewGroup parent);

    void pause();

    void destory();

    List<Bitmap> getBmpList();

    String getPackagedData();
}
