/*
 * Detail screen for one variety's warehouse data, built on the shared line-chart screen. The
 * intent's contract ID is parsed as the numeric vid, which goes into every request and into the
 * basis panel's bundle together with a selected day. onData takes a WarehouseBean and fills the
 * header, title and unit, asks the basis panel to reload and draws the daily series on the chart.
 * A lazily built date picker behind a button at the bottom lets the user change the day; the
 * choice is stored in warehouseTime and pushed to the panel before it reloads.
 */
package com.zentalia.futures.model.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.widget.round.RoundTextView;
import com.zentalia.futures.R;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.WarehouseBean;
import com.zentalia.futures.model.fragment.BasisCountFragment;
import com.zentalia.futures.model.presenter.WarehouseDetailPresenter;
import com.zentalia.futures.norsatra.common.NorsaTraManager;
import com.zentalia.futures.norsatra.view.SpotGoodsTimeImageView;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.TimeUtils;
import com.zentalia.futures.util.UIUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@UsePresenter(WarehouseDetailPresenter.class)
public class WarehouseDetailActivity extends BaseLineChartActivity<WarehouseDetailPresenter> {

    /**
     * Numeric form of contractId, set in initDataByIntent and sent both in requests and in the
     * basis bundle.
     */
    private int mVid;
    private TimePickerView timePickerView;
    private TextView mTvUnit;
    ConstraintLayout mClTab;
    /**
     * Selected day in the DEFAULT_SDF13 format, starting as today and replaced by each picker
     * choice.
     */
    private String warehouseTime;
    ConstraintLayout mClBottomTab;
    private RoundTextView mDateView;


    /**
     * The base class uses this same command ID to build requests and to start and stop the
     * presenter's work in onResume and onPause.
     */
    @Override
    protected int getRequestCommandID() {
        return 179;
    }

    /**
     * Type 3 is passed to the basis panel as its "type" bundle value.
     */
    @Override
    protected int getBasisCountType() {
        return 3;
    }

    @NonNull
    @Override
    protected String getBasisCountName() {
        return "仓单日数据";
    }

    /**
     * The panel gets the vid and the current day string; these values are read when the base class
     * builds the pager.
     */
    @Override
    protected void initBasisBundleData(Bundle bundle) {
        bundle.putInt("vid", mVid);
        bundle.putString("time", warehouseTime);
    }

    @Override
    protected void initRequestContextData(QihuoRequestContext requestContext) {
        requestContext.setVid(mVid);
    }

    @Override
    protected void initChartTimeImageViewColor(SpotGoodsTimeImageView timeImageView) {
        // The line colour is fixed, while the two fill colours depend on the skin.
        timeImageView.setContentLineColor(ContextCompat.getColor(this, R.color.qihuo_color_4fbacf), SkinUtils.isLightSkin() ? new int[]{0x33bce4e6, 0x19bce4e6} : new int[]{0x39526b6f, 0x19526b6f});
    }

    /**
     * Unlike the base version this selects the first tab rather than one derived from timeType;
     * listeners are still attached last so the rebuild triggers no request.
     */
    @Override
    protected void initChartTitile() {
        tabLayoutSpotgood.clearOnTabSelectedListeners();
        tabLayoutSpotgood.removeAllTabs();
        CharSequence[] tabArrays = getResources().getTextArray(R.array.warehosue_chart_arrays);
        String[] types = getResources().getStringArray(R.array.market_warehouse_chart_type_arrays);
        for (int i = 0; i < tabArrays.length; i++) {
            tabLayoutSpotgood.addTab(tabLayoutSpotgood.newTab().setTag(types[i]).setText(tabArrays[i]));
        }
        TabLayout.Tab tabAt = tabLayoutSpotgood.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
        tabLayoutSpotgood.addOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    protected void initDataByIntent() {
        super.initDataByIntent();
        // contractId must be a decimal integer string; parseInt throws NumberFormatException
        // otherwise, including when the extra is missing.
        mVid = Integer.parseInt(contractId);
    }

    @Override
    protected void initView() {
        super.initView();
        // The first base initialisation has already found the shared views; this looks up the two
        // extra containers.
        findView();
        // warehouseTime and the scrollable tab mode are set before the base initialisation runs
        // again, so the pager bundle built in that pass carries today's date.
        warehouseTime = TimeUtils.date2String(Calendar.getInstance().getTime(), TimeUtils.DEFAULT_SDF13);
        tabLayoutSpotgood.setTabMode(TabLayout.MODE_SCROLLABLE);
        super.initView();
        // The unit label and the date button are added to the containers found above, so these
        // calls must come after findView.
        initUnitView();
        initBottomDateView();
    }

    private void findView() {
        mClTab = (ConstraintLayout) findViewById(R.id.clTab);
        mClBottomTab = (ConstraintLayout) findViewById(R.id.clBottomTab);
    }

    private void initBottomDateView() {
        mDateView = new RoundTextView(this);

        SkinUtils.isLightSkin();
        // The date button is created in code and shows today in the DEFAULT_SDF format, while
        // requests use DEFAULT_SDF13.
        mDateView.getDelegate().setCornerRadius(2);
        mDateView.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_fafafa));
        mDateView.setPadding(UIUtils.dp2px(10), UIUtils.dp2px(5), UIUtils.dp2px(10), UIUtils.dp2px(5));
        mDateView.setTextColor(ContextCompat.getColor(this, R.color.qihuo_color_1F222D));
        mDateView.setText(TimeUtils.date2String(Calendar.getInstance().getTime(), TimeUtils.DEFAULT_SDF));
        mDateView.setTextSize(12);
        mDateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warehouse_date, 0, 0, 0);
        mDateView.setCompoundDrawablePadding(UIUtils.dp2px(4));
        mDateView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Pinned to the end of the bottom container and centred vertically in it.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.endToEnd = R.id.clBottomTab;
        params.topToTop = R.id.clBottomTab;
        params.bottomToBottom = R.id.clBottomTab;
        params.setMarginEnd(UIUtils.dp2px(15));
        mClBottomTab.addView(mDateView, params);
        mDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built on the first tap and reused on later taps.
                initTimePicker(true);
                timePickerView.show();
            }
        });
    }

    private void initUnitView() {
        mTvUnit = new TextView(this);
        mTvUnit.setTextColor(ContextCompat.getColor(this, R.color.qihuo_color_8997A5));
        mTvUnit.setTextSize(13);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to the right edge of the tab container and centred vertically.
        params.rightToRight = R.id.clTab;
        params.topToTop = R.id.clTab;
        params.bottomToBottom = R.id.clTab;
        params.setMarginEnd(UIUtils.dp2px(9));
        mClTab.addView(mTvUnit, params);
    }

    public void onData(WarehouseBean bean) {
        // Nothing happens for a null bean or before initUnitView has created the unit label.
        if (bean != null && mTvUnit != null) {
            symbol = bean.getVarietyName();
            setTitle(symbol);
            mTvUnit.setText(bean.getUnit());
            tvSpotGoodsPrice.setText(QuoteUtils.getValue(bean.getVolume()));
            tvSpotGoodsPrice.setTextColor(ContextCompat.getColor(this, R.color.qihuo_color_1F222D));
            tvSpotGoodsUpdown.setText(bean.getUpDown());
            tvSpotGoodsUpdown.setTextColor(QuoteUtils.getValueColor(bean.getUpDown()));
            tvSpotGoodsUpdownRate.setText(bean.getUpDownRate());
            tvSpotGoodsUpdownRate.setTextColor(QuoteUtils.getValueColor(bean.getUpDownRate()));
            futurePriceData = bean.getFuturePriceData();
            // Only the current panel page is asked to reload, and only when it is a
            // BasisCountFragment.
            Fragment fragment = viewPageFragmentAdapter.getCurrentFragment();
            if (fragment != null) {
                if (fragment instanceof BasisCountFragment) {
                    ((BasisCountFragment) fragment).requestData();
                }
            }
            List<WarehouseBean.WarehouseChartBean> dailyStockShare = bean.getDailyStockShare();
            // Reverses the bean's list in place, so the chart receives the entries in the opposite
            // order and the bean keeps the reversed order.
            Collections.reverse(dailyStockShare);
            timeImageView.setImageData(dailyStockShare, false, "0");
            timeImageView.invalidate();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the NorsaTraManager entry kept under this class's simple name.
        NorsaTraManager.clearInstance(getClass().getSimpleName());
    }

    private void initTimePicker(boolean isLightSkin) {
        // Built once: later calls return at once and keep the first picker, including its range
        // end fixed at the time of the first build.
        if (timePickerView == null) {
            //时间选择器
            Calendar startDate = Calendar.getInstance();
            startDate.set(2000, 0, 0);
            // The builder hides the hour, minute and second wheels via setType and limits choices
            // to between startDate and the moment of building.
            TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Stores the chosen day in request format and shows it in display format, then
                    // passes it to the panel before asking it to reload.
                    warehouseTime = TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF13);
                    mDateView.setText(TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF));
                    Fragment fragment = viewPageFragmentAdapter.getCurrentFragment();
                    if (fragment != null) {
                        // The cast holds because initViewPager adds a single BasisCountFragment
                        // page.
                        BasisCountFragment basisCountFragment = (BasisCountFragment) fragment;
                        basisCountFragment.setTradeTimeStr(warehouseTime);
                        basisCountFragment.requestData();
                    }
                    timePickerView.dismiss();
                }
            })
                    .setLayoutRes(R.layout.dialog_choose_time_condition, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final View tvCancel = v.findViewById(R.id.tvCancel);
                            final View tvSure = v.findViewById(R.id.tvSure);
                            v.findViewById(R.id.view);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timePickerView.dismiss();
                                }
                            });
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData hands the wheels' current date to the
                                    // OnTimeSelectListener above before the dialog closes.
                                    timePickerView.returnData();
                                    timePickerView.dismiss();
                                }
                            });
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})
                    .setContentTextSize(18)
                    .setDividerColor(ContextCompat.getColor(this, R.color.qihuo_color_e5e5e5))
                    .setOutSideCancelable(true)
                    .setDecorView((ViewGroup) getWindow().getDecorView())
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.qihuo_color_1F222D))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.qihuo_color_4b4e56))
                    .setCancelColor(ContextCompat.getColor(this, R.color.qihuo_color_8997A5))
                    .setTitleBgColor(ContextCompat.getColor(this, R.color.white))
                    .setBgColor(ContextCompat.getColor(this, R.color.white))
                    .setDate(Calendar.getInstance())
                    .setRangDate(startDate, Calendar.getInstance())
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false)
                    .isDialog(true);
            timePickerView = pickerBuilder.build();
            // When a dialog exists, its container is stretched to full size with no side margins
            // and its window slides in at the bottom.
            Dialog dialog = timePickerView.getDialog();
            if (dialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(params);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                    window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
    }
}
