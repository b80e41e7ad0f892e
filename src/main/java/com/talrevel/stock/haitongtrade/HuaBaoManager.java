package com.talrevel.stock.haitongtrade;

import android.content.Context;

import com.talrevel.stock.tool.ToastTool;

/**
 * Holds the key that the HuaBao broker component asks for when it syncs the user (see
 * MainActivity.getFinish). Fetching the key needs the broker's sign-in service, which is not
 * available here: requestEncrptStr reports that and never calls back, so HuabaoKey stays empty.
 */
public class HuaBaoManager {

    public static String HuabaoKey = "";

    public static void requestEncrptStr(Context context, TokenFinish finish) {
        ToastTool.showToast("该券商服务暂不可用");
    }
}
