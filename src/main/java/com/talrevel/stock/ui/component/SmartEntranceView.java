/*
 * Collapsible strip of quote-page shortcuts, with quant, chip and kd entries, inflated from
 * quote_function_entrance. The hosting SystemBasicActivity is taken from the constructor context
 * and can be replaced through setStockInfo. It queues the quant-status request and launches every
 * target screen. Callers set the stock with setStockInfo first, so innerCode is available to
 * requestQuantStatus and the click handlers. Entrance JSON passed to parseEntranceData fills
 * menuList, which decides where the quant click goes. The expand icon slides functionLayout out or
 * in and flips its own image and the strip's visibility.
 */
package com.talrevel.stock.ui.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.ChipDetailsActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情功能引导条（旧).
 */
public class SmartEntranceView extends LinearLayout implements View.OnClickListener {
    private ImageView expandIcon;
    private TextView quantView;
    private TextView chipView;
    private TextView kdView;

    private LinearLayout functionLayout;

    private String innerCode;
    private String stockCode;
    private String stockName;
    private String blockId;
    private String blockName;

    private SystemBasicActivity activity;

    /**
     * Starts true; onClick reads it to choose collapse or expand, and only those two methods
     * change it.
     */
    private boolean expanded = true;

    /**
     * Empty until parseEntranceData succeeds, so a quant click before that does nothing.
     */
    private List<EntranceData.Menu> menuList = new ArrayList<>();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Replacing the params with FrameLayout.LayoutParams assumes the parent is a FrameLayout.
        // The view is pinned to the bottom with a raw pixel bottom margin of 245 in landscape and
        // 170 otherwise.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置位置
        lp.gravity = Gravity.BOTTOM;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.setMargins(0, 0, 0, 245);
        } else {
            lp.setMargins(0, 0, 0, 170);
        }
        setLayoutParams(lp);
    }

    public SmartEntranceView(Context context) {
        super(context);
        // The context must be a SystemBasicActivity, or this cast throws ClassCastException.
        this.activity = (SystemBasicActivity) context;
        // Attaches the inflated layout to this view; bindViews must run before setClickListeners,
        // which uses the fields it assigns.
        LayoutInflater.from(context).inflate(R.layout.quote_function_entrance, this, true);
        bindViews();
        setClickListeners();
    }

    public SmartEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SystemBasicActivity) context;
        LayoutInflater.from(context).inflate(R.layout.quote_function_entrance, this, true);
        bindViews();
        setClickListeners();
    }

    public SmartEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (SystemBasicActivity) context;
        LayoutInflater.from(context).inflate(R.layout.quote_function_entrance, this, true);
        bindViews();
        setClickListeners();
    }

    private void bindViews() {
        expandIcon = findViewById(R.id.iv_expand);
        quantView = findViewById(R.id.tv_show_quant);
        chipView = findViewById(R.id.tv_show_chip);
        kdView = findViewById(R.id.tv_show_kd);
        functionLayout = findViewById(R.id.ll_function_layout);
    }

    private void setClickListeners() {
        expandIcon.setOnClickListener(this);
        quantView.setOnClickListener(this);
        chipView.setOnClickListener(this);
        kdView.setOnClickListener(this);
    }

    private void collapseFunctions() {
        expanded = false;
        // Slides the strip from 32 px right of its rest position to 320 px left of it in 100 ms;
        // translationX is measured in pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(functionLayout, "translationX", 32f, -320f);
        animator.setDuration(100);
        animator.start();
    }

    private void expandFunctions() {
        expanded = true;
        // Three keyframes give a small overshoot, moving from -32 to 16 and then back to rest at
        // 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(functionLayout, "translationX", -32f, 16f, 0f);
        animator.setDuration(100);
        animator.start();
    }

    private void toggleExpandIcon() {
        // Every call rotates from 0 to 180 degrees afresh, so the icon spins the same way each
        // time; the image swap below carries the actual change.
        ObjectAnimator.ofFloat(expandIcon, "rotation", 0.0F, 180.0F).setDuration(300).start();
        // Visibility is toggled from its current value, not from expanded. onClick flips both
        // together, so they stay in step only as long as they started in step.
        if (functionLayout.getVisibility() == VISIBLE) {
            functionLayout.setVisibility(GONE);
            expandIcon.setImageResource(R.drawable.quote_smart_add);
        } else {
            functionLayout.setVisibility(VISIBLE);
            expandIcon.setImageResource(R.drawable.quote_smart_reduce);
        }
    }

    /**
     * 请求量化状态.
     *
     * @param cateId 证券交易所市场代码
     */
    public void requestQuantStatus(String cateId) {
        // 非A股或基金，不显示高级功能模块
        if (!MarketTypeUtil.isAShareOrFundOrBond(cateId)) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(519);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // innerCode is whatever setStockInfo stored, and is null if that has not been called yet.
        keyValueDatas.add(new KeyValueData("innercode", innerCode));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        // The request is only queued here; this view never reads the response.
        activity.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 进入联动金股，没权限跳指南，有权限跳策略组合界面
     */
    private void openQuantGuide() {
        // Without an innerCode the click is ignored, even when menus are loaded.
        if (CommonUtils.isEmptyText(innerCode)) {
            return;
        }
        if (!CommonUtils.isEmptyList(menuList)) {
            for (int i = 0; i < menuList.size(); i++) {
                EntranceData.Menu menu = menuList.get(i);
                // The loop does not break, so every menu carrying exactly this name triggers its
                // own navigation.
                if ("联动金股".equals(menu.getMenuname())) {
                    int menuType = menu.getStatus();
                    // Status 1 or 3 opens the menu's URL in WebActivity with request ID -1. Any
                    // other status records the guide click under quant_guide_click and opens the
                    // quant service home.
                    if (menuType == 1 ||
                            menuType == 3) {
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext.setRequestID(-1);
                        activityRequestContext.setUrl(menu.getUrl());
                        activity.moveNextActivity(WebActivity.class, activityRequestContext);
                    } else {
                        QuantNavigator.saveKeyValueToCache("quant_guide_click", "");
                        QuantNavigator.openQuantServiceHome(0);
                    }
                }
            }
        }
    }

    /**
     * 进入K点
     */
    private void openKdPage() {
        // Opens with an empty argument, regardless of the stock set on this view.
        QuantNavigator.openQuantDkTrend("");
    }

    /**
     * 进入筹码界面
     */
    private void openChipDetails() {
        // An empty innerCode means no stock was set, so the click does nothing.
        if (CommonUtils.isEmptyText(innerCode)) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setStockName(stockName);
        activity.moveNextActivity(ChipDetailsActivity.class, activityRequestContext);
    }

    /**
     * 设置要跳转的股票，板块信息.
     *
     * @param activity  行情详情页activity
     * @param innercode 股票市场代码
     * @param stockcode 股票代码
     * @param stockname 股票名称
     * @param blockid   股票对应板块ID
     * @param blockname 股票对应板块名称
     */
    public void setStockInfo(SystemBasicActivity activity, String innercode, String stockcode, String stockname, String blockid,
                             String blockname) {
        // Overrides the activity taken from the constructor context, so later requests and
        // navigation go through this one.
        this.activity = activity;
        this.innerCode = innercode;
        this.stockCode = stockcode;
        this.stockName = stockname;
        this.blockId = blockid;
        this.blockName = blockname;
    }

    /**
     * 解析EntranceData，给菜单列表赋值，用于判断联动金股状态
     */
    public void parseEntranceData(String result) {
        // A null parse result keeps the previous menuList; a non-null one replaces it entirely.
        EntranceData entranceData = CommonResolver.fromJson4(result, EntranceData.class);
        if (entranceData != null) {
            menuList = entranceData.getMenuList();
        }
    }

    /**
     * 处理页面点击事件.
     *
     * @param v 点击控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_quant:
                openQuantGuide();
                break;
            case R.id.tv_show_chip:
                openChipDetails();
                break;
            case R.id.tv_show_kd:
                openKdPage();
                break;
            case R.id.iv_expand:
                // Both branches are followed by toggleExpandIcon, so each click runs the slide
                // animation and the icon and visibility flip together.
                if (expanded) {
                    collapseFunctions();
                } else {
                    expandFunctions();
                }
                toggleExpandIcon();
                break;
            default:
                break;
        }
    }
}
