/*
 * Shows a confirmation screen whose content comes from the server: onCreate queues request 623
 * with the user token, and when its JSON reply arrives through updateViewData a 200 code fills the
 * text views and only then enables and wires the switch, phone text, explain text and button.
 * Until such a reply is bound, the controls stay disabled by initViews. Toggling the switch sends
 * request 624 with status 1 or 0 and shows or hides a note; the button opens the rank screen and
 * closes this one.
 */
package com.talrevel.stock.strategy.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StrategyRankSuccessEntity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessActivity extends SystemBasicSubActivity {
    @BindView(R.id.img1)
    ImageView mImg1;
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.text4)
    TextView mText4;
    @BindView(R.id.switchBtn1)
    Switch mSwitchBtn1;
    @BindView(R.id.text5)
    TextView mText5;
    @BindView(R.id.text6)
    TextView mText6;
    @BindView(R.id.text7)
    TextView mText7;
    @BindView(R.id.text8)
    TextView mText8;
    @BindView(R.id.text9)
    TextView mText9;
    @BindView(R.id.button1)
    Button mButton1;

    /**
     * A click has already toggled the switch, so isChecked gives the new state that is sent.
     */
    private void onSwitchClick(View view) {
        requestStatusUpdate(mSwitchBtn1.isChecked());
    }

    /**
     * Finishing after the start keeps this screen out of the back stack behind the rank screen.
     */
    private void onOpenRankClick(View view) {
        StrategyRankActivity.start(this);
        finish();
    }

    /**
     * Wired in bindActions after bindEntity set the first checked state, so that value does not
     * reach it; later toggles and re-binds from a refreshed reply do.
     */
    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mText5.setVisibility(View.VISIBLE);
        } else {
            mText5.setVisibility(View.GONE);
        }
    }

    /**
     * Controls that act on server data stay disabled until bindActions enables them after a valid
     * 623 reply.
     */
    private void initViews() {
        titleNameView.setText("策略金榜");
        mSwitchBtn1.setEnabled(false);
        mText7.setEnabled(false);
        mButton1.setEnabled(false);
    }

    private void openExplainUrl(final String url,View view){
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(-1);
        activityRequestContext.setUrl(url);
        moveNextActivity(WebActivity.class, activityRequestContext);
    }

    /**
     * The 624 reply is only checked for emptiness, so the switch keeps the state the user chose
     * whatever the server answers.
     */
    private void requestStatusUpdate(boolean status) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(624);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("status", status ? "1" : "0"));
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Each section is null-checked on its own, so a missing section leaves those views as they
     * were; a notiswitchstatus of 0 unchecks the switch and any other value checks it, and the
     * explain text is hidden when the URL is null or empty.
     */
    private void bindEntity(StrategyRankSuccessEntity entity){
        if (entity==null){
            return;
        }
        if (entity.getContent() != null) {
            mText1.setText(entity.getContent().getTitle());
            mText2.setText(entity.getContent().getText());
            mText3.setText(entity.getContent().getPs());
        }
        if (entity.getNotification()!=null){
            if (entity.getNotification().getNotiswitchstatus()==0){
                mSwitchBtn1.setChecked(false);
            }else{
                mSwitchBtn1.setChecked(true);
            }
            mText4.setText(entity.getNotification().getTitle());
            mText5.setText(entity.getNotification().getPs());
        }
        if (entity.getService()!=null){
            mText6.setText(entity.getService().getTitle());
            mText7.setText(entity.getService().getTel());
        }
        if (TextUtils.isEmpty(entity.getExplainurl())){
            mText8.setVisibility(View.GONE);
        }else {
            mText8.setVisibility(View.VISIBLE);
        }
        mText9.setText(entity.getPrompt());
    }

    /**
     * The phone text gets a listener only for a non-empty number; each successful 623 reply
     * replaces all listeners.
     */
    private void bindActions(final String tel,final String url){
        mSwitchBtn1.setEnabled(true);
        mText7.setEnabled(true);
        mButton1.setEnabled(true);
        mSwitchBtn1.setOnClickListener(v -> onSwitchClick(v));
        mButton1.setOnClickListener(v -> onOpenRankClick(v));
        mSwitchBtn1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSwitchCheckedChanged(buttonView, isChecked);
        });
        if (!TextUtils.isEmpty(tel)){
            mText7.setOnClickListener((view) -> CommonUtils.callPhone(view.getContext(), tel));
        }
        mText8.setOnClickListener((view) -> openExplainUrl(url,view));

    }

    private void requestData(){
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(623);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * initViews touches bound views and the title, so binding in setLayout has to happen before
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData();
        initViews();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.strategy_rank_pay_success_activity);
        ButterKnife.bind(this);
    }

    /**
     * An empty 623 body is ignored; an unparsable one or a code other than 200 shows a toast and
     * binds nothing. A missing service section passes an empty number, so the phone text gets no
     * listener.
     */
    @Override
    protected void updateViewData(int mRequestType, String jsonStr) {
        super.updateViewData(mRequestType, jsonStr);
        if (mRequestType == 623) {
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            StrategyRankSuccessEntity entity = CommonResolver.fromJson4(jsonStr, StrategyRankSuccessEntity.class);
            if (entity==null || entity.getCode()!=200){
                ToastTool.showToast("数据错误");
                return;
            }
            bindEntity(entity);
            bindActions(entity.getService()!=null?entity.getService().getTel():"",entity.getExplainurl());
        }else if (mRequestType == 624) {

            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
        }
    }
}
