/*
 * Receives WeChat SDK callbacks by handing each incoming Intent to an IWXAPI, which calls back
 * onReq or onResp. Successful login responses become an in-app broadcast carrying the
 * authorization code, while other responses go to the inherited Umeng handler. Both callbacks end
 * by finishing the activity.
 */
package com.talrevel.stock.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.tool.ToastTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调界面
 */

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private final String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards to UMShareAPI only once the application reports Umeng as initialised; before
        // that, the result goes no further than the superclass.
        if (MyApplication.getInstance().isInitedUMeng()) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check; handleIntent then parses the
        // launching Intent and calls back onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new Intent instead of the one that
        // first started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        // Requests from WeChat are not processed; the activity just closes.
        finish();
    }


    @Override
    public void onResp(BaseResp resp) {
        // Failed non-login responses go to the inherited handler here, and successful ones go in
        // the ERR_OK case, so with a handler set each non-login response reaches it once, while
        // login responses never do; handler exceptions are logged, not rethrown.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK && !(resp instanceof SendAuth.Resp)
                && mWxHandler != null) {
            try {
                mWxHandler.getWXEventHandler().onResp(resp);
            } catch (Exception e) {
                SLog.error(e);
            }
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                //系统错误
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消发送请求
                if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                    resp.getType();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                ToastTool.showNewToast("授权失败");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                //发送失败
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //不支持
                break;
            case BaseResp.ErrCode.ERR_OK:
                //成功，对于请求，是发送成功；对于响应，是处理成功
                String wxCode = null;
                // A login response's code is broadcast with action wx_login under extra wxCode,
                // and setPackage limits delivery to this app's own receivers.
                if (resp instanceof SendAuth.Resp) {
                    wxCode = ((SendAuth.Resp) resp).code;
                    Intent intent = new Intent();
                    intent.putExtra("wxCode", wxCode);
                    intent.setAction("wx_login");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else {
                    if (mWxHandler != null) {
                        try {
                            mWxHandler.getWXEventHandler().onResp(resp);
                        } catch (Exception e) {
                            SLog.error(e);
                        }
                    }
                }
        }
        finish();
    }

}
