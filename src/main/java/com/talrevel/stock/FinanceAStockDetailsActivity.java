/*
 * Shows one of three financial statement tables for a security as swipeable pages, with a dot
 * indicator and a row of period tabs. onCreate and onNewIntent read the title, code, period and
 * statement type from initRequest, build the period tabs, then queue a request whose ID depends on
 * the statement type. updateViewData parses the reply, builds one fragment and one title per value
 * entry, and rebuilds the pager and the dots. Checking a different period removes the attached
 * fragments and passes the new timeType to RequestManager2.openFinanceAStock. The fields fragments
 * and titles are shared by the adapter and the indicator and are replaced together on each reply.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FinanceAStockDetailsResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.FinanceAStockDetailsFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceAStockDetailsActivity  extends SystemBasicSubActivity {


    /**
     * Index into tabNames that picks the statement and, in requestData, the request ID; initData
     * clamps values at or above tabNames.length to 0.
     */
    private int requestType;
    private String title;
    /**
     * Index into periodNames, sent as the "type" key; comes from initRequest or from the id of the
     * checked period button, so it ranges over 0 to 4.
     */
    private int timeType;
    RadioGroup dotIndexGroup;
    RadioGroup timeTypeGroup;
    /**
     * Order matches requestType 0, 1, 2 and the cases in requestData.
     */
    String[] tabNames = new String[]{"利润表","资产负债表","现金流量表"};
    /**
     * Each index doubles as the period button's id and the resulting timeType value.
     */
    String [] periodNames = new String[]{"最新","年报","中报","一季报","三季报"};
    /**
     * Reset to 0 on every reply and updated by PageChangeListener when the user swipes.
     */
    private int currentPage = 0;
    /**
     * Parallel to titles, built together in updateViewData; both stay null until the first reply,
     * and MyPagerAdapter and updateDotIndicator read them.
     */
    List<FinanceAStockDetailsFragment> fragments;
    List<String> titles;

    /**
     * Needs initView to have run first, because buildTimeTypeTabs fills timeTypeGroup.
     */
    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        title = initRequest.getTitle();
        innerCode = initRequest.getInnerCode();
        timeType = initRequest.getTimeType();
        requestType = initRequest.getType();
        // Example: a type of 3 with three tab names becomes 0, so tabNames[requestType] stays in
        // bounds.
        requestType = requestType>=tabNames.length?0:requestType;

        buildTimeTypeTabs(timeType);

    }

    private void initView() {
        dotIndexGroup = findViewById(R.id.rg_dot_index);
        timeTypeGroup = findViewById(R.id.rg_time_type);
    }

    /**
     * A null fragment list returns early without starting the new request. commitAllowingStateLoss
     * lets the removal go through even if the activity state was already saved.
     */
    private void reloadFragments(){

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null){
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null){
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        // Runs after the removals are queued, with timeType already set to the newly checked
        // period.
        RequestManager2.openFinanceAStock(requestType,timeType,innerCode,title);

    }

    /**
     * Rebuilds the dots from scratch so their count always equals titles.size(); the dot at
     * position is coloured hot_red, and its title is shown in the header.
     */
    private void updateDotIndicator(final int position){
        dotIndexGroup.removeAllViews();
        for (int i =0;i<titles.size();i++){
            RadioButton button = new RadioButton(this);
            button.setPadding(0,0,0,0);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AppEnvironment.dpToPx(6, this),AppEnvironment.dpToPx(6, this));
            params.setMargins(AppEnvironment.dpToPx(6, this),AppEnvironment.dpToPx(4, this),0,0);
            // The first dot has no left margin, so the row starts flush; the others are spaced 6dp
            // apart.
            if (i == 0){
                params.setMargins(0,AppEnvironment.dpToPx(4, this),0,0);
            }
            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);

            button.setBackgroundResource(R.drawable.shape_base_rounded);
            // mutate() gives each dot its own drawable, so recolouring one does not recolour every
            // dot that shares the resource.
            button.getBackground().mutate();
            // Example: with three titles and position 1, dots 0 and 2 get the normal colour, dot 1
            // gets hot_red, and the header shows titles.get(1).
            if (position ==i){
                titleNameView.setText(titles.get(position));
                GradientDrawable drawable = (GradientDrawable) button.getBackground();
                drawable.setColor(getResColor(R.color.hot_red));
                button.setChecked(true);
            }else {
                GradientDrawable drawable = (GradientDrawable) button.getBackground();
                drawable.setColor(getResColor(R.color.color_normal_bg));
                button.setChecked(false);
            }
            // The id equals the list index, which the listener below uses to look up the title.
            button.setId(i);
            button.setText(titles.get(i));
            dotIndexGroup.addView(button);
            // Attached after setChecked, so the initial state set above does not fire it.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked){
                        titleNameView.setText(titles.get(compoundButton.getId()));
                        GradientDrawable drawable = (GradientDrawable) compoundButton.getBackground();
                        drawable.setColor(getResColor(R.color.hot_red));
                    }else {
                        GradientDrawable drawable = (GradientDrawable) compoundButton.getBackground();
                        drawable.setColor(getResColor(R.color.color_normal_bg));
                    }
                }
            });

        }
    }

    /**
     * Each period gets an equally weighted button followed by a 1px divider view, so the group
     * holds two children per period. The button at position starts red with white text.
     */
    private void buildTimeTypeTabs(int position) {
        timeTypeGroup.removeAllViews();
        for (int i =0;i<periodNames.length;i++){
            RadioButton button = new RadioButton(this);
            button.setButtonDrawable(android.R.color.transparent);
            button.setPadding(15,15,15,15);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            button.setGravity(Gravity.CENTER);

            if (position ==i){
                button.setBackgroundColor(getResColor(R.color.color_standard_red));
                button.setTextColor(getResColor(R.color.white));
                button.setChecked(true);
            }else {
                button.setBackgroundColor(getResColor(R.color.gray_f2));
                button.setTextColor(getResColor(R.color.black));
                button.setChecked(false);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            button.setLayoutParams(params);
            button.setId(i);
            button.setText(periodNames[i]);
            timeTypeGroup.addView(button);
            View line = new View(this);
            line.setLayoutParams(new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT));
            line.setBackgroundColor(getResColor(R.color.b_color_new_line));
            timeTypeGroup.addView(line);

            // Attached after setChecked, so building the tabs does not trigger a reload. Only a
            // button becoming checked changes timeType and reloads, while the one losing its check
            // just reverts its colours.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked){
                        compoundButton.setBackgroundColor(getResColor(R.color.color_standard_red));
                        compoundButton.setTextColor(getResColor(R.color.white));
                        timeType = compoundButton.getId();
                        reloadFragments();
                    }else {
                        compoundButton.setBackgroundColor(getResColor(R.color.gray_f2));
                        compoundButton.setTextColor(getResColor(R.color.black));
                    }
                }
            });

        }
    }

    /**
     * initView must come before initData, which uses the radio groups; refreshData then queues the
     * first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

        refreshData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the intent, its extras or the "initRequest" entry is missing, the current screen is left
     * unchanged. Otherwise the new request replaces initRequest and the tabs and data are rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        ActivityRequestContext request = (ActivityRequestContext) bundle.getSerializable("initRequest");
        if (request == null) {
            return;
        }
        initRequest = request;
        addRequestToRequestCache(initRequest);
        initData();
        refreshData();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        requestData();
    }

    /**
     * 获取网络数据
     */
    protected void requestData() {
        // Sends the code and the current period; requestType 0, 1 and 2 map to request IDs 426,
        // 427 and 428, in the order of tabNames.
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        //构造请求内容键值
        List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
        keyValues.add(new KeyValueData("code", innerCode));
        keyValues.add(new KeyValueData("type", timeType));

        switch (requestType){
            case 0://利润表
                mActivityRequestContext.setRequestID(426);
                break;
            case 1://资产负债表
                mActivityRequestContext.setRequestID(427);
                break;
            case 2://现金流量表
                mActivityRequestContext.setRequestID(428);
                break;
        }
        mActivityRequestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(mActivityRequestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.finance_astock_details);
    }

    /**
     * Only replies to IDs 426 to 428 are handled, and a null parse keeps the current pages. When
     * either the name list or the value list is empty, a single fragment with null data is shown.
     * Otherwise one page is made per value entry, each getting the whole raw result and its index.
     * Example: three value entries whose lists start with A, B and C give pages titled with the
     * tab name followed by "(A)", "(B)" and "(C)".
     */
    @Override
    public void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);
        if (requestID == 426||requestID == 427||requestID == 428) {
            FinanceAStockDetailsResponse response = CommonResolver.fromJson4(result, FinanceAStockDetailsResponse.class);
            if (response == null){
                return;
            }
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
            currentPage = 0;
            if (CommonUtils.isEmpty(response.getNamelist())||CommonUtils.isEmpty(response.getVallist())){
                fragments.add(new FinanceAStockDetailsFragment(this,currentPage,requestID,null));
                titles.add(tabNames[requestType]);
            }else {
                for (int i = 0; i < response.getVallist().size(); i++) {
                    fragments.add(new FinanceAStockDetailsFragment(this, i, requestID, result));
                    titles.add(tabNames[requestType] +"(" + response.getVallist().get(i).getList().get(0) + ")");
                }
            }

            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

            // A fresh adapter is set on every reply, so it always reads the lists that were just
            // built.
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            viewPager.setOnPageChangeListener(new PageChangeListener());

            viewPager.setCurrentItem(currentPage);
            // With one page the dots are made INVISIBLE rather than GONE, so they keep their space
            // in the layout.
            if (titles != null && titles.size()>1){
                dotIndexGroup.setVisibility(View.VISIBLE);
            }else {
                dotIndexGroup.setVisibility(View.INVISIBLE);
            }
            updateDotIndicator(currentPage);
        }
    }


    /**
     * Keeps currentPage and the dots in step with the page the user swipes to.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            LogUtil.debug("onPageSelected", "onPageSelected " + position);
            updateDotIndicator(position);
        }

        // This method will be invoked when the current page is scrolled
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        // Called when the scroll state changes:
        // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * getCount, getItem and getPageTitle read the fragments and titles fields when they are
     * called, so both lists must have the same size.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return titles.get(position);
        }
    }

}
