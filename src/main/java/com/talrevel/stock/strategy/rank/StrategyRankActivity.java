/*
 * Hosts two fragments declared in the layout behind a radio group, swapping them by hide and show.
 * Replies reach updateViewData: type 621 goes to the subscribe fragment, while type 622 is parsed
 * here, passed to the transfer fragment and then gates the screen, which closes unless the course
 * status is 2. With status 2 the buy and service buttons are wired; a payment result of 0 calls
 * refreshData, which asks both fragments to reload by pull-down refresh.
 */
package com.talrevel.stock.strategy.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.StrategyRankTransPos;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;

public class StrategyRankActivity extends SystemBasicSubActivity {
    @BindView(R.id.go_back)
    RelativeLayout mGoBack;
    @BindView(R.id.tab1)
    RadioButton mTab1;
    @BindView(R.id.tab2)
    RadioButton mTab2;
    @BindView(R.id.tabs)
    RadioGroup mTabs;
    @BindView(R.id.buyBtn)
    View buyBtn;
    @BindView(R.id.servicBtn)
    RelativeLayout mServicBtn;
    @BindView(R.id.buyText1)
    TextView mBuyText1;
    @BindView(R.id.buyText2)
    TextView mBuyText2;

    /**
     * Found in the layout by ID in initViews rather than created here.
     */
    private SubscribeFragment subscribeFragment;

    private TransferPositionFragment transferFragment;

    /**
     * tab1 shows the transfer fragment and any other ID shows the subscribe one;
     * commitAllowingStateLoss lets the swap go through even after state has been saved.
     */
    private void onTabChanged(RadioGroup radioGroup, int resId) {
        if (resId == R.id.tab1) {
            getSupportFragmentManager().beginTransaction().hide(subscribeFragment).show(transferFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(transferFragment).show(subscribeFragment).commitAllowingStateLoss();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Pays for the course ID from the status entity; result 0 reloads both fragments and other
     * results are ignored.
     */
    private void onBuyClick(final StrategyRankTransPos.UsercoursestatusEntity usercoursestatusEntity, View view) {
        CoursePayManager.payCourse(this, usercoursestatusEntity.getCourseid(), new PayResultCallBack() {
            @Override
            public void onResult(int result, Object data) {
                if (result == 0) {
                    refreshData();
                }
            }
        });
    }

    private void onServiceClick(final StrategyRankTransPos.CourseinfoEntity courseinfoEntity, View view) {
        CommonUtils.callPhone(this, courseinfoEntity.getCustomertel());
    }

    /**
     * The first transaction matches onTabChanged's tab1 case, so the transfer fragment is visible
     * until the user switches.
     */
    private void initViews() {
        subscribeFragment = (SubscribeFragment) getSupportFragmentManager().findFragmentById(R.id.subListFragment);
        transferFragment = (TransferPositionFragment) getSupportFragmentManager().findFragmentById(R.id.transPosFragment);
        getSupportFragmentManager().beginTransaction().hide(subscribeFragment).show(transferFragment).commitAllowingStateLoss();
        mTabs.setOnCheckedChangeListener((radioGroup, i) -> {
            onTabChanged(radioGroup, i);
        });
        mGoBack.setOnClickListener(view -> {
            onBackClick(view);
        });
    }

    /**
     * Reached only with status 2; each call replaces the buy button listener with one bound to
     * this entity, so a click pays for the latest course bound.
     */
    private void showPurchaseInfo(StrategyRankTransPos.UsercoursestatusEntity usercoursestatusEntity) {
        mBuyText1.setText("立即续订");
        mBuyText2.setText("有效期至" + usercoursestatusEntity.getEndtime());
        buyBtn.setOnClickListener((v) -> onBuyClick(usercoursestatusEntity, v));

    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, StrategyRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Null checks cover a call before initViews has found the fragments.
     */
    @Override
    protected void refreshData() {
        if (transferFragment != null) {
            transferFragment.pullDownRefresh();
        }
        if (subscribeFragment != null) {
            subscribeFragment.pullDownRefresh();
        }
    }

    /**
     * The phone number is read from this entity when the button is clicked, not when the listener
     * is set.
     */
    public void setCourseViews(StrategyRankTransPos.CourseinfoEntity courseinfoEntity) {
        mServicBtn.setOnClickListener((v) -> onServiceClick(courseinfoEntity, v));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.strategy_rank_activity_layout);
        ButterKnife.bind(this);
    }

    /**
     * For 622 the transfer fragment receives the parsed result even when it is null, before the
     * null check returns; a missing status or any status but 2 shows a toast and finishes the
     * screen.
     */
    @Override
    protected void updateViewData(int mRequestType, String jsonStr) {
        super.updateViewData(mRequestType, jsonStr);
        if (mRequestType == 621) {
            subscribeFragment.parseRankResult(jsonStr);
        } else if (mRequestType == 622) {

            StrategyRankTransPos strategyRankTransPos = CommonResolver.fromJson4(jsonStr, StrategyRankTransPos.class);
            transferFragment.onDataLoaded(strategyRankTransPos);
            if (strategyRankTransPos == null) {
                return;
            }
            if (strategyRankTransPos.getUsercoursestatus() != null && strategyRankTransPos.getUsercoursestatus().getStatus() == 2) {
                if (subscribeFragment != null) {
                    subscribeFragment.updateCourseInfo(strategyRankTransPos.getCourseinfo());
                }
                showPurchaseInfo(strategyRankTransPos.getUsercoursestatus());
                setCourseViews(strategyRankTransPos.getCourseinfo());
            } else {
                ToastTool.showToast("您未购买策略金榜课程，没有权限进入此课程");
                finish();
            }
        }
    }

}
