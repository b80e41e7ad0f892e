/*
 * Hosts a web page whose behaviour depends on initRequest's type. Type 1 is a shareable page. Type
 * 2 is a guide page that also listens on RxBus for close, token-refresh, login-failure and claim
 * events. Type 3 reloads after mobile login. setUrl adds the exeType as a fromtype query parameter
 * before loading. Refresh events rewrite the usertoken value inside url and reload the web view,
 * and claim events show a CustomDialogFragment. The subscriptions are dropped in onDestroy, and
 * the share flag is cleared when the activity finishes.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.unlock.ShareStateHolder;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.zhxh.xlibkit.rxbus.RxBus;
import org.jetbrains.annotations.NotNull;

public class QuantTypeWebActivity extends SystemBasicVasWebActivity {

    /*
     * 分享类型
     */
    public static final int TYPE_COMMON_SHARE = 1;//普通分享
    /**
     * 量化指南分享
     */
    public static final int TYPE_SUBSCRIBE_GUIDE_SHARE = 2;
    /**
     * Compared with initRequest.getType(). Type 3 subscribes only to MOBILE_LOGIN and gets no
     * share button.
     */
    public static final int TYPE_SUBSCRIBE_INDEX_PICK = 3;

    @Override
    protected void setUrl() {
        // For example, page with exeType "2" becomes page?fromtype=2, and page?a=1 becomes
        // page?a=1&fromtype=2. An empty exeType leaves the url as it is.
        url = initRequest.getUrl();
        String exeType = initRequest.getExeType();
        if (!CommonUtils.isEmpty(exeType)) {
            if (!url.contains("?")) {
                url = url + "?fromtype=" + exeType;
            } else {
                url = url + "&fromtype=" + exeType;
            }
        }
        updateUrl(url, 1);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscriptions exist only for types 2 and 3. Each is registered with this activity as
        // owner and released in onDestroy.
        if (TYPE_SUBSCRIBE_GUIDE_SHARE == initRequest.getType()) {
            RxBus.getDefault().subscribe(this, "CLOSE_QUANT_GUIDE", new RxBus.RxEventCallback<String>() {
                @Override
                public void onEvent(String s) {
                    finish();
                    RxBus.getDefault().removeEvent("CLOSE_QUANT_GUIDE", String.class);
                }
            });
            RxBus.getDefault().subscribe(this, "REFRESH_QUANT_GUIDE", new RxBus.RxEventCallback<String>() {
                @Override
                public void onEvent(String s) {
                    // The lookbehind keeps the key and replaces only its value, up to the next ?,
                    // & or #. So x?usertoken=old&y=1 becomes x?usertoken=<current token>&y=1. Both
                    // spellings of the key match, and url keeps the rewritten form for later
                    // reloads.
                    String str = "(?<=usertoken=|userToken=)[^\\?\\&#]*";
                    url = url.replaceAll(str, UserSessionManager.getUserTokenOrDevice());
                    webView.loadUrl(url);
                    RxBus.getDefault().removeEvent("REFRESH_QUANT_GUIDE", String.class);
                }
            });
            RxBus.getDefault().subscribe(this, "MOBILE_LOGIN_FAILED", new RxBus.RxEventCallback<String>() {
                @Override
                public void onEvent(String s) {
                    webView.loadUrl("javascript:invalidVerifyCode()");
                    RxBus.getDefault().removeEvent("MOBILE_LOGIN_FAILED", String.class);
                }
            });
            RxBus.getDefault().subscribe(this, "GET_GOLDSTOCK_SUCCESS_CLOSE", new RxBus.RxEventCallback<String>() {
                @Override
                public void onEvent(String s) {
                    RxBus.getDefault().removeEvent("GET_GOLDSTOCK_SUCCESS_CLOSE", String.class);
                    // The event payload is the claim state, and showStateDialog uses it to pick
                    // the dialog image.
                    showStateDialog(s);
                }
            });
            //领取成功的回调
            RxBus.getDefault().subscribe(this, "GET_SUCCESS_CLOSE", new RxBus.RxEventCallback<String>() {
                @Override
                public void onEvent(String s) {
                    RxBus.getDefault().removeEvent("GET_SUCCESS_CLOSE", String.class);
                    refreshState = 0;
                    showSuccessDialog2();
                }
            });

            initUnused();
        } else if (TYPE_SUBSCRIBE_INDEX_PICK == initRequest.getType()) {
            RxBus.getDefault().subscribe(this, "MOBILE_LOGIN", new RxBus.RxEventCallback<String>() {
                @Override
                public void onEvent(String s) {
                    String str = "(?<=usertoken=|userToken=)[^\\?\\&#]*";
                    url = url.replaceAll(str, UserSessionManager.getUserTokenOrDevice());
                    webView.loadUrl(url);
                    RxBus.getDefault().removeEvent("MOBILE_LOGIN", String.class);
                }
            });
        }
        titleNameView.setText(initRequest.getMainTitleName());
        titleBackBtn.setOnClickListener(this::onBackClick);
        // Types 1 and 2 show the share button, but it only responds when the request has a
        // non-empty id, because openShare sends that id.
        if (TYPE_COMMON_SHARE == initRequest.getType() || TYPE_SUBSCRIBE_GUIDE_SHARE == initRequest.getType()) {
            titleShareBtn.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmpty(initRequest.getId())) {
                titleShareBtn.setOnClickListener(this::onShareClick);
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        // Shares the request's title, content and id under the NIVICE_CLASS share type, together
        // with the current user id.
        openShare(
                initRequest.getTitle(),
                initRequest.getContent(),
                initRequest.getId(),
                ShareTypeEnum.NIVICE_CLASS.getValue(),
                UserSessionManager.getUserId());
    }

    private void onRefreshClick(View v) {
        // Used by the success dialog. It reloads the current url, including any token rewritten by
        // a refresh event.
        updateUrl(url, 1);
        refresh();
    }

    private void onReloadClick(View v) {
        // Used by the state dialog, with the same reload as onRefreshClick.
        updateUrl(url, 1);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every RxBus subscription registered with this activity as owner.
        RxBus.getDefault().unsubscribe(this);
    }

    private void initUnused() {
    }

    private void showStateDialog(String state) {
        // State "0" and any value not listed show getsuccess_web. "-2" and "-3" show web_status_2,
        // and "-4" shows web_status_4. Every state gets the same title.
        int icon = R.drawable.getsuccess_web;
        if ("0".equals(state)) {
            icon = R.drawable.getsuccess_web;
        } else if ("-2".equals(state) || "-3".equals(state)) {
            icon = R.drawable.web_status_2;
        } else if ("-4".equals(state)) {
            icon = R.drawable.web_status_4;
        }
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(this);
        CustomDialogFragment dialog = CustomDialogFragment.Factory.newInstance(new ADLinkData(), builder);

        if (!dialog.isVisible()) {
            builder.width(-1)
                    .height(-1)
                    .title("领取成功")
                    .cancelOutside(true)
                    .confirmListener(this::onReloadClick)
                    .dismissListener(new CustomDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss(@NotNull CustomDialogFragment dialog) {
                        }
                    })
                    .setImageRes(icon);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 显示领取成功弹窗
     */
    private void showSuccessDialog2() {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(this);
        CustomDialogFragment dialog = CustomDialogFragment.Factory.newInstance(new ADLinkData(), builder);

        if (!dialog.isVisible()) {
            builder.width(-1)
                    .height(-1)
                    .title("领取成功")
                    .cancelOutside(true)
                    .confirmListener(this::onRefreshClick)
                    .dismissListener(new CustomDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss(@NotNull CustomDialogFragment dialog) {
                            // Dismissing closes this page. It then opens the quant home only when
                            // the share flag is false and StockDetailActivity is not directly
                            // below this screen.
                            finish();
                            if (!ShareStateHolder.Companion.getShareFlag()) {
                                if (!AppActivityStack.getInstance().isActivitySecondFromTop(StockDetailActivity.class)) {
                                    RequestManager2.openQuantDkHome();
                                }
                            }
                        }
                    })
                    .setImageRes(R.drawable.getsuccess_web);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share flag is cleared only when the activity is really finishing, not on a plain
        // pause.
        if (isFinishing()) {
            ShareStateHolder.Companion.setShareFlag(false);
            Log.i("testqqq", "dds1");
        }
    }
}
