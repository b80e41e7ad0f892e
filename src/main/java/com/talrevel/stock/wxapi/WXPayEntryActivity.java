/*
 * Receives WeChat payment callbacks: each launching or new Intent is passed to an IWXAPI, which
 * calls back onResp. A pay response shows a toast for success, failure or cancel, and is broadcast
 * within this app's package as course_wxpay_result with the raw errCode under the extra result.
 * After each response, the activity finishes.
 */
package com.talrevel.stock.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrevel.stock.tool.ToastTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String appId = "YOUR_WECHAT_PAY_APP_ID";

    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that getIntent matches the one now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Responses of other command types are only logged; codes other than 0, -1 and -2 get no
        // toast but are still broadcast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                ToastTool.showToast("支付成功");
            } else if (resp.errCode == -1) {
                ToastTool.showToast("支付失败");
            } else if (resp.errCode == -2) {
                ToastTool.showToast("支付取消");
            }
            sendBroadcast(new Intent("course_wxpay_result").setPackage(getPackageName()).putExtra("result", resp.errCode));
        }
        finish();
    }
}
