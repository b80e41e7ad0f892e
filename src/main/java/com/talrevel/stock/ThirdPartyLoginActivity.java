package com.talrevel.stock;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hms.api.HuaweiApiClient;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.thirdlogin.ThirdLoginView;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.tool.ToastTool;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录页面基类
 * <p>
 * 处理账号密码登录（请求24）的返回，并接收第三方登录按钮的回调：微信授权经友盟取得用户信息后以请求371登录；
 * 华为帐号经 HMS 连接；其他平台不可用。
 */
public abstract class ThirdPartyLoginActivity extends SystemBasicSubActivity implements ThirdLoginView.ThirdPartyLogin {

    /** 账号密码登录 */
    protected static final int REQUEST_LOGIN = 24;
    /** 第三方（微信）授权登录 */
    protected static final int REQUEST_OAUTH_LOGIN = 371;

    /** 登录来源类型（决定登录成功后的去向） */
    protected int requestType;
    /** 用户名重复，需要先设置用户名 */
    protected boolean repeatNameRequired;
    /** 软键盘弹出时收到 0，收起时收到 1 */
    protected NotifyListener notifyListener;
    /** 页面底部区域，软键盘弹出时由子类隐藏 */
    protected View bottomLayout;

    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomLayout = findViewById(R.id.bottomLayout);
        final View content = findViewById(android.R.id.content);
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    content.getWindowVisibleDisplayFrame(visible);
                    int rootHeight = content.getRootView().getHeight();
                    // The keyboard counts as shown when it covers more than a quarter of the window.
                    boolean shown = rootHeight - visible.bottom > rootHeight / 4;
                    if (shown != keyboardShown) {
                        keyboardShown = shown;
                        if (notifyListener != null) {
                            notifyListener.onNotify(shown ? 0 : 1);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void setLayout() {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == REQUEST_LOGIN || requestID == REQUEST_OAUTH_LOGIN) {
            UserData userData = UserResolver.parseUserLogin(result);
            if (userData == null) {
                ToastTool.showToast("登录失败,请重试");
                return;
            }
            commonLogin(userData);
        }
    }

    /**
     * 登录返回：成功时保存登录用户并关闭页面，失败时提示服务端信息
     */
    public void commonLogin(UserData userData) {
        if ("1".equals(userData.getResult())) {
            UserSessionManager.onLogin(userData, this);
            finish();
        } else {
            showResultDialog(this, userData.getMessage(), "");
        }
    }

    public void showResultDialog(Context context, String msg, String title) {
        if (msg != null) {
            ToastTool.showToast(msg);
        }
    }

    /** 已同意隐私协议时才可使用第三方登录 */
    @Override
    public boolean isPrivayOk() {
        return UserSessionManager.hasPrivacyAgreement(this);
    }

    @Override
    public void qqLogin() {
        thirdPartyLoginUnavailable();
    }

    @Override
    public void weiboLogin() {
        thirdPartyLoginUnavailable();
    }

    @Override
    public void weChatLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                List<KeyValueData> datas = new ArrayList<>();
                datas.add(new KeyValueData("type", "wx"));
                datas.add(new KeyValueData("openid", data.get("openid")));
                datas.add(new KeyValueData("unionid", data.get("unionid")));
                datas.add(new KeyValueData("username", data.get("name")));
                datas.add(new KeyValueData("iconurl", data.get("iconurl")));
                datas.add(new KeyValueData("deviceUserToken", UserSessionManager.getUserTokenOrDevice()));
                ActivityRequestContext request = new ActivityRequestContext();
                request.setRequestID(REQUEST_OAUTH_LOGIN);
                request.setKeyValueDatas(datas);
                addRequestToRequestCache(request);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastTool.showToast(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastTool.showToast("授权已取消");
            }
        });
    }

    @Override
    public void xiaomiLogin() {
        thirdPartyLoginUnavailable();
    }

    @Override
    public void huaweiLogin() {
        new HuaweiApiClient.Builder(this)
                .addOnConnectionFailedListener(result -> ToastTool.showToast("华为帐号登录不可用"))
                .build()
                .connect(this);
    }

    private void thirdPartyLoginUnavailable() {
        ToastTool.showToast("暂不支持该登录方式");
    }
}
