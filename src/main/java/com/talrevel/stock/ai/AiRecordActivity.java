/*
 * Screen that places AiRecordFragment in contentLayout and adds a subscribe toggle to the title
 * bar. The toggle's state is kept in subscribeState, where 1 means subscribed and 0 means not.
 * Request 778 loads that state on every onResume, request 776 subscribes and request 777
 * unsubscribes. Each successful response sets the label text and color to match the new state. A
 * click first runs a login check, then chooses 777 or 776 from the cached state. Every request is
 * added to mDisposables.
 */
package com.talrevel.stock.ai;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.DingpanSubscriptStatus;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class AiRecordActivity extends SystemBasicSubActivity {

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    /**
     * Found by id in onCreate instead of through BindView, so the binding class does not touch it.
     */
    TextView subscribeText;
    /**
     * Starts at 0 until the status response arrives, so a click before then sends a subscribe
     * request.
     */
    private int subscribeState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.translatedStatusBar();
        this.setStatusBarPaddingAndHeight(mainTitleLayout);

        this.titleNameView.setText("大盘异动");
        subscribeText = findViewById(R.id.tv_submit_text);
        subscribeText.setText("+订阅");

        // 动态显示fragment
        AiRecordFragment aiRecordFragment = new AiRecordFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.contentLayout, aiRecordFragment, "1");
        ft.commit();

        geniusSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result ends the click here, so no subscription request is sent on that
                // tap.
                if(UserSessionManager.toLoginAfterPrivacy(AiRecordActivity.this)) {
                    return;
                }
                // The choice depends only on the locally cached state, which the status, subscribe
                // and unsubscribe responses keep up to date.
                if (subscribeState == 1) {
                    //取消订阅
                    unsubscribe();
                } else {
                    //订阅
                    subscribe();
                }
            }
        });

    }

    /**
     * Left empty; the subscription state is reloaded in onResume instead.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the label is re-synced with the server after
        // the user has been on another screen.
        refreshSubscribeStatus();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.layout_ai_record);
    }

    //订阅
    private void subscribe() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request type 776 subscribes. Success requires the code string "200"; any other code, or
        // a thrown error, only shows a toast and leaves subscribeState unchanged.
        mDisposables.add(RxHttpRequest.requestTypedWithError(776, requestData, CommonData.class, new RxHttpRequest.ResultCallback<CommonData>() {
            @Override
            public void onResult(CommonData data) {
                if ("200".equals(data.getCode())) {
                    ToastTool.showToast(data.getMessage());
                    subscribeText.setText("已订阅");
                    subscribeText.setTextColor(getResColor(R.color.C4));
                    // Recording the new state makes the next click send an unsubscribe request.
                    subscribeState = 1;
                } else {
                    ToastTool.showToast(data.getMessage());
                }
            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                ToastTool.showToast("请稍后重试");
            }
        }));
    }

    //取消订阅
    private void unsubscribe() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request type 777 unsubscribes, with the same "200" check and toast handling as
        // subscribe.
        mDisposables.add(RxHttpRequest.requestTypedWithError(777, requestData, CommonData.class, new RxHttpRequest.ResultCallback<CommonData>() {
            @Override
            public void onResult(CommonData data) {
                if ("200".equals(data.getCode())) {
                    ToastTool.showToast(data.getMessage());
                    subscribeText.setText("+订阅");
                    subscribeText.setTextColor(getResColor(R.color.C1_skin));
                    subscribeState = 0;
                    // Comes after the day color is set, so in night mode the night color replaces
                    // it.
                    if (MyApplication.SKIN_MODE == 1) {//夜间模式
                        subscribeText.setTextColor(getResColor(R.color.C1_skin_night));
                    }
                } else {
                    ToastTool.showToast(data.getMessage());
                }
            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                ToastTool.showToast("请稍后重试");
            }
        }));
    }

    private void refreshSubscribeStatus() {
        List<KeyValueData> requestData = new ArrayList<>();
        requestData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request type 778 returns the current subscription flag for this token.
        mDisposables.add(RxHttpRequest.requestTypedWithError(778, requestData, DingpanSubscriptStatus.class, new RxHttpRequest.ResultCallback<DingpanSubscriptStatus>() {
            @Override
            public void onResult(DingpanSubscriptStatus data) {
                // A null response hides the subscribe button; any non-null response shows it
                // again.
                if (data != null) {
                    geniusSubmitBtn.setVisibility(View.VISIBLE);
                    subscribeState = data.getData().getIssubscription();
                    // A value other than 0 or 1 is still stored, but it leaves the label as it
                    // was.
                    if (subscribeState == 1) {//1表示已订阅;0表示没有订阅
                        subscribeText.setText("已订阅");
                        subscribeText.setTextColor(getResColor(R.color.C4));
                    } else if (subscribeState == 0) {
                        subscribeText.setText("+订阅");
                        subscribeText.setTextColor(getResColor(R.color.C1_skin));
                        // Same night-mode override as in unsubscribe, so both paths show identical
                        // colors for the unsubscribed state.
                        if (MyApplication.SKIN_MODE == 1) {//夜间模式
                            subscribeText.setTextColor(getResColor(R.color.C1_skin_night));
                        }
                    }
                } else {
                    geniusSubmitBtn.setVisibility(View.GONE);
                }
            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                ToastTool.showToast("请稍后重试");
            }
        }));
    }
}
