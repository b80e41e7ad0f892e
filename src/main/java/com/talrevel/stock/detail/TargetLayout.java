/*
 * A strip of indicator buttons and price-adjustment (rights) buttons for a quote chart, inflated
 * from layout_target_horizontal. It colours one button per group as selected and shows or hides
 * indicator buttons by market and display state. Every click goes through one shared
 * ButtonClickListener, which notifies the outside TargetClickListener and then recolours the group
 * by the clicked button's position in TREND_BTN_IDS or RIGHTS_BTN_IDS. Indicator numbers kept in
 * ChartTypeManager.footerIndexes are turned into those positions by selectButtonForIndex. A
 * per-indicator visibility map from TimeImageView, saved by setTargetVisiable, decides in
 * setTargetsVisible whether the two dk buttons appear.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.ui.component.SmartEntranceView1;

/**
 * Every public method relies on initViews having run in the constructor, so the cached button
 * fields are set before any call from outside.
 */
public class TargetLayout extends LinearLayout {


    /**
     * These buttons are kept as fields because their visibility changes with market and display
     * state. volBtn, macdBtn, kdjBtn and rsiBtn stay local in initViews, since only their colour
     * changes, and selectButton finds them by id.
     */
    private TextView reverseTextBtn;
    private TextView muiltyTextBtn;
    private TextView trendTextBtn;
    private TextView bullBearTextBtn;

    private TextView dkdnTextBtn;
    private TextView dkqsTextBtn;

    private SmartEntranceView1 smartEntranceView;

    private TextView zidnBtn;
    private TextView swdBtn;

    /**
     * Keyed by indicator number. setTargetsVisible reads keys 12 and 13 for dkqsTextBtn and
     * dkdnTextBtn. The map stays null until setTargetVisiable is called.
     */
    private SparseArray<Boolean> targetVisiableMap;

    /**
     * Optional; while null, clicks only recolour buttons.
     */
    private TargetClickListener targetClickListener;

    private TextView dbjjBtn;

    private boolean isShown;// 指标是否可见


    // 只适用于水平方向滚动的指标
    public static final int[] TREND_BTN_IDS = {R.id.reverseTextBtn, R.id.muiltyTextBtn, R.id.bullBearTextBtn,
            R.id.trendTextBtn, R.id.volBtn, R.id.macdBtn, R.id.kdjBtn, R.id.rsiBtn, R.id.dkqsTextBtn,
            R.id.dkdnTextBtn, R.id.zidnBtn, R.id.swdBtn, R.id.dbjjBtn};


    // 只与复权有关
    public static final int[] RIGHTS_BTN_IDS = {R.id.noRightsBtn, R.id.beforeRightsBtn, R.id.afterRightsBtn};


    /**
     * These are positions in TREND_BTN_IDS or RIGHTS_BTN_IDS, not indicator numbers. For example,
     * INDEX_4 is volBtn in TREND_BTN_IDS. Passed with the three-entry RIGHTS_BTN_IDS, INDEX_4
     * matches no entry and leaves all three unselected.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    public static final int INDEX_10 = 10;
    public static final int INDEX_11 = 11;
    public static final int INDEX_12 = 12;


    /**
     * Called on each click of any button wired in initViews, before the group is recoloured.
     */
    public interface TargetClickListener {
        /**
         * 任一指标按钮被点击时回调
         */
        void onTargetClick(int btnClickIndex, View target);
    }


    /**
     * One shared instance serves all sixteen wired buttons and tells them apart by view id.
     */
    private class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The index passed is INDEX_0 for every button, so only the view argument tells the
            // receiver which one was pressed.
            if (targetClickListener != null) {
                targetClickListener.onTargetClick(INDEX_0, v);
            }
            // Each branch passes the button's position in its array, not the indicator number.
            // trendTextBtn is INDEX_3 and bullBearTextBtn is INDEX_2 because TREND_BTN_IDS lists
            // bullBear before trend. An id with no branch changes no colour.
            int id = v.getId();
            if (id == R.id.reverseTextBtn) {
                selectButton(INDEX_0, TREND_BTN_IDS);
            } else if (id == R.id.muiltyTextBtn) {
                selectButton(INDEX_1, TREND_BTN_IDS);
            } else if (id == R.id.trendTextBtn) {
                selectButton(INDEX_3, TREND_BTN_IDS);
            } else if (id == R.id.bullBearTextBtn) {
                selectButton(INDEX_2, TREND_BTN_IDS);
            } else if (id == R.id.volBtn) {
                selectButton(INDEX_4, TREND_BTN_IDS);
            } else if (id == R.id.macdBtn) {
                selectButton(INDEX_5, TREND_BTN_IDS);
            } else if (id == R.id.kdjBtn) {
                selectButton(INDEX_6, TREND_BTN_IDS);
            } else if (id == R.id.rsiBtn) {
                selectButton(INDEX_7, TREND_BTN_IDS);
            } else if (id == R.id.dkqsTextBtn) {
                selectButton(INDEX_8, TREND_BTN_IDS);
            } else if (id == R.id.dkdnTextBtn) {
                selectButton(INDEX_9, TREND_BTN_IDS);
            } else if (id == R.id.zidnBtn) {
                selectButton(INDEX_10, TREND_BTN_IDS);
            } else if (id == R.id.swdBtn) {
                selectButton(INDEX_11, TREND_BTN_IDS);
            } else if (id == R.id.dbjjBtn) {
                selectButton(INDEX_12, TREND_BTN_IDS);
            } else if (id == R.id.noRightsBtn) {
                selectButton(INDEX_0, RIGHTS_BTN_IDS);
            } else if (id == R.id.beforeRightsBtn) {
                selectButton(INDEX_1, RIGHTS_BTN_IDS);
            } else if (id == R.id.afterRightsBtn) {
                selectButton(INDEX_2, RIGHTS_BTN_IDS);
            }
        }

    }


    /**
     * Each constructor runs initViews, so the layout exists whether the view is built in code or
     * inflated from XML.
     */
    public TargetLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TargetLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TargetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * 加载布局
     */

    private void initViews(Context context) {
        // With attachToRoot true, the layout's children are added directly under this view, and
        // the findViewById calls below depend on that.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_target_horizontal, this, true);
        swdBtn = (TextView) findViewById(R.id.swdBtn);
        zidnBtn = (TextView) findViewById(R.id.zidnBtn);
        TextView afterRightsBtn = (TextView) findViewById(R.id.afterRightsBtn);
        TextView beforeRightsBtn = (TextView) findViewById(R.id.beforeRightsBtn);
        TextView noRightsBtn = (TextView) findViewById(R.id.noRightsBtn);

        smartEntranceView = (SmartEntranceView1) findViewById(R.id.smartEntranceView);

        dbjjBtn = (TextView) findViewById(R.id.dbjjBtn);
        reverseTextBtn = (TextView) findViewById(R.id.reverseTextBtn);
        muiltyTextBtn = (TextView) findViewById(R.id.muiltyTextBtn);
        trendTextBtn = (TextView) findViewById(R.id.trendTextBtn);
        bullBearTextBtn = (TextView) findViewById(R.id.bullBearTextBtn);
        dkdnTextBtn = (TextView) findViewById(R.id.dkdnTextBtn);
        dkqsTextBtn = (TextView) findViewById(R.id.dkqsTextBtn);

        TextView volBtn = (TextView) findViewById(R.id.volBtn);
        TextView macdBtn = (TextView) findViewById(R.id.macdBtn);
        TextView kdjBtn = (TextView) findViewById(R.id.kdjBtn);
        TextView rsiBtn = (TextView) findViewById(R.id.rsiBtn);

        ButtonClickListener buttonClickListener = new ButtonClickListener();

        swdBtn.setOnClickListener(buttonClickListener);
        zidnBtn.setOnClickListener(buttonClickListener);

        volBtn.setOnClickListener(buttonClickListener);

        reverseTextBtn.setOnClickListener(buttonClickListener);
        muiltyTextBtn.setOnClickListener(buttonClickListener);
        trendTextBtn.setOnClickListener(buttonClickListener);
        bullBearTextBtn.setOnClickListener(buttonClickListener);

        dkdnTextBtn.setOnClickListener(buttonClickListener);
        dkqsTextBtn.setOnClickListener(buttonClickListener);

        macdBtn.setOnClickListener(buttonClickListener);
        kdjBtn.setOnClickListener(buttonClickListener);

        rsiBtn.setOnClickListener(buttonClickListener);

        dbjjBtn.setOnClickListener(buttonClickListener);

        noRightsBtn.setOnClickListener(buttonClickListener);
        beforeRightsBtn.setOnClickListener(buttonClickListener);
        afterRightsBtn.setOnClickListener(buttonClickListener);


        //初始化按钮状态
        selectButton(INDEX_1, RIGHTS_BTN_IDS);
        // Together with the call above, this sets the defaults: beforeRightsBtn in the rights
        // group and volBtn (position 4) in the trend group. Both calls must follow inflation,
        // because selectButton looks buttons up by id.
        selectButton(INDEX_4, TREND_BTN_IDS);


    }


    /**
     * For a market that MarketTypeUtil counts as an A-share index, this shows the extra indicator
     * buttons, turns zoom caching on and adopts the chart's visibility map. For any other market
     * it hides them, turns zoom caching off and keeps whatever map was saved before. The dk
     * buttons end up hidden in both branches, and trendTextBtn is only ever hidden here.
     */
    public void updateMarketVisibility(String market, TimeImageView timeImageView) {
        if (MarketTypeUtil.isAShareIndexMarket(market)) {

            reverseTextBtn.setVisibility(VISIBLE);
            bullBearTextBtn.setVisibility(VISIBLE);
            muiltyTextBtn.setVisibility(VISIBLE);
            dkdnTextBtn.setVisibility(GONE);
            dkqsTextBtn.setVisibility(GONE);
            timeImageView.setZoomCacheEnabled(true);
            swdBtn.setVisibility(VISIBLE);
            zidnBtn.setVisibility(VISIBLE);
            dbjjBtn.setVisibility(VISIBLE);
            setTargetVisiable(timeImageView.getTargetVisiableMap());
        } else {
            dbjjBtn.setVisibility(GONE);
            swdBtn.setVisibility(GONE);
            zidnBtn.setVisibility(GONE);
            trendTextBtn.setVisibility(GONE);
            reverseTextBtn.setVisibility(GONE);
            bullBearTextBtn.setVisibility(GONE);
            muiltyTextBtn.setVisibility(GONE);
            dkdnTextBtn.setVisibility(GONE);
            dkqsTextBtn.setVisibility(GONE);
            timeImageView.setZoomCacheEnabled(false);
            // If the current footer indicator's button was just hidden above, the selection falls
            // back to VOL. Traced through selectButtonForIndex: 2 gives reverseTextBtn, 3
            // muiltyTextBtn, 4 bullBearTextBtn, 5 trendTextBtn, 16 swdBtn, 17 zidnBtn and 19
            // dbjjBtn, and every one of these is set GONE in this branch.
            int[] footerIndexes = ChartTypeManager.footerIndexes;
            if (footerIndexes[0] == 5 || footerIndexes[0] == 3 || footerIndexes[0] == 2 || footerIndexes[0] == 4  || footerIndexes[0] == 16 || footerIndexes[0] == 17 || footerIndexes[0] == 19) {
                setVOLTargetSelected(timeImageView);
            }
        }

    }

    /**
     * 仿图钉选中ui状态
     *
     * @param targetBtn    选中的index
     * @param targetBtnIds 目标id
     */
    public void selectButton(int targetBtn, int[] targetBtnIds) {
        // Colours by position, not by id. The entry whose index equals targetBtn gets C13, and
        // every other entry gets the unselected colour: white when SKIN_MODE is 1, otherwise
        // color_second_text. Every id in the array must resolve to a TextView in the inflated
        // layout.
        for (int index = 0; index < targetBtnIds.length; index++) {
            TextView button = (TextView) findViewById(targetBtnIds[index]);
            if (targetBtn == index) {
                button.setTextColor(getResources().getColor(R.color.C13));
            } else {
                if(MyApplication.SKIN_MODE == 1){
                    button.setTextColor(getResources().getColor(R.color.white));
                }else {
                    button.setTextColor(getResources().getColor(R.color.color_second_text));
                }
            }
        }
    }

    /**
     * Maps an indicator index, as kept in ChartTypeManager.footerIndexes, to a button position
     * in btnIds. For example, 12 gives 8 (dkqsTextBtn), 16 gives 11 (swdBtn) and 17 gives 10
     * (zidnBtn). 0, 1 and 2 all give 0. Values with no case, such as 10, 11, 14, 15 and 18, also
     * fall back to 0.
     */
    public void selectButtonForIndex(int selectIndex, int[] btnIds) {
        int index = 0;
        switch (selectIndex) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 0;
                break;
            case 2:
                index = 0;
                break;

            case 3:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            case 5:
                index = 3;
                break;
            case 6:
                index = 4;
                break;
            case 7:
                index = 5;
                break;
            case 8:
                index = 6;
                break;
            case 9:
                index = 7;
                break;
            case 12:
                index = 8;
                break;
            case 13:
                index = 9;
                break;
            case 16:
                index = 11;
                break;
            case 17:
                index = 10;
                break;
            case 19:
                index = 12;
                break;

        }
        // The resulting position names the intended button only within TREND_BTN_IDS. For example,
        // 6 gives 4 (volBtn), the same pair that setVOLTargetSelected writes and selects.
        selectButton(index, btnIds);
    }

    /**
     * 设置可见
     */
    public void setTargetsVisible(boolean showTarget, boolean isLastIsDK) {
        // reverseTextBtn is not touched here; only updateMarketVisibility changes its visibility.
        isShown = showTarget;
        if (showTarget) {
            trendTextBtn.setVisibility(VISIBLE);
            bullBearTextBtn.setVisibility(VISIBLE);
            muiltyTextBtn.setVisibility(VISIBLE);
            if (targetVisiableMap != null) {
                // A key missing from the map returns null, which is read as hidden. Key 12 is the
                // dkqs indicator and 13 the dkdn one, the same numbers selectButtonForIndex maps
                // to positions 8 and 9.
                boolean dkqsVisiable = targetVisiableMap.get(12) == null ? false : targetVisiableMap.get(12);
                boolean dkdnVisiable = targetVisiableMap.get(13) == null ? false : targetVisiableMap.get(13);
                dkdnTextBtn.setVisibility(dkdnVisiable ? VISIBLE : GONE);
                dkqsTextBtn.setVisibility(dkqsVisiable ? VISIBLE : GONE);
            } else {
                dkdnTextBtn.setVisibility(GONE);
                dkqsTextBtn.setVisibility(GONE);
            }

            // swdBtn, zidnBtn and dbjjBtn appear only when showTarget and isLastIsDK are both
            // true.
            if (isLastIsDK) {
                swdBtn.setVisibility(VISIBLE);
                zidnBtn.setVisibility(VISIBLE);
                dbjjBtn.setVisibility(VISIBLE);
            } else {
                swdBtn.setVisibility(GONE);
                zidnBtn.setVisibility(GONE);
                dbjjBtn.setVisibility(GONE);
            }

        } else {
            // Hiding covers every button this method toggles; reverseTextBtn keeps its current
            // state.
            trendTextBtn.setVisibility(GONE);
            bullBearTextBtn.setVisibility(GONE);
            muiltyTextBtn.setVisibility(GONE);
            dkdnTextBtn.setVisibility(GONE);
            dkqsTextBtn.setVisibility(GONE);
            swdBtn.setVisibility(GONE);
            zidnBtn.setVisibility(GONE);
            dbjjBtn.setVisibility(GONE);
        }
    }


    public void bindEntrance(EntranceData entranceData, IEntityData mImageEntity, SystemBasicActivity context) {
        // setMenus runs even when entranceData is null. Stock details are pushed only when both
        // the entity and entranceData exist, and stockCode() is passed as two consecutive
        // arguments.
        smartEntranceView.setMenus(entranceData);
        if (mImageEntity != null && entranceData != null) {
            smartEntranceView.setStockInfo(context, mImageEntity.innerCode(), mImageEntity.stockCode(), mImageEntity.stockCode(), mImageEntity.plateid(), mImageEntity.platename());
        }
    }

    /**
     * 设置指标控件点击监听器
     *
     * @param onTargetClickListener 指标点击监听器
     */
    public void setOnTargetClickListener(TargetClickListener onTargetClickListener) {
        this.targetClickListener = onTargetClickListener;
    }

    /**
     * 保存各指标的可见状态
     */
    public void setTargetVisiable(SparseArray<Boolean> targetVisiables) {
        // Only the reference is stored, so later changes to that SparseArray show up in the next
        // setTargetsVisible call.
        this.targetVisiableMap = targetVisiables;
    }


    /**
     * 只要将VOL设置为被选中模式而动态设定
     */
    public void setVOLTargetSelected(TimeImageView timeImageView) {
        // A null chart returns before footerIndexes is touched, so the shared state and the button
        // colours stay as they were.
        if (timeImageView == null) {
            return;
        }

        // Writes 6 into the shared footerIndexes[0] first. selectButtonForIndex maps 6 to position
        // 4, the same volBtn that INDEX_4 selects here, so the stored state and the colour agree.
        // The chart is then told to select indicator 6 for slot INDEX_0.
        ChartTypeManager.footerIndexes[0] = 6;
        selectButton(INDEX_4, TREND_BTN_IDS);
        timeImageView.selectIndicator(INDEX_0, 6);
    }
}
