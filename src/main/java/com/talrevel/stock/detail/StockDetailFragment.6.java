package com.talrevel.stock.detail;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.DiagnosticStock;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.PopuStockRank;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockTargetManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.HSQuantMenuAdapter;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteZSInfoBottomView;
import com.talrevel.stock.ui.component.StockHeader;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.ScreenUtils;

import io.reactivex.ObservableEmitter;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener, KLineLoadMoreListener,
        StockDetailActivity.BackInterceptor, InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback,
        DayTradeIndexListener {

    private LinearLayout contentLayout;
    private TextView hDKButton;
    private TextView hMAButton;
    private TextView captionTextView;

    @BindView(R.id.DKBtn)
    RelativeLayout DKBtn;

    private TextView hDKQSButton;
    private TargetLayout targetLayout;
    @BindView(R.id.period_and_kline_llayout)
    ConstraintLayout periodAndKlineLayout;

    private ActivityRequestContext requestContext;
    private QuoteChartLayoutManager presenter;


    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.index_layout)
    QuoteZSInfoBottomView mZSInfoView;
    @BindView(R.id.refreshHeader)
    StockHeader refreshHeader;
    @BindView(R.id.iv_advertising_activity)
    ImageView ivAdvertisingActivity;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    /**
     * currentPeriod also takes the value 6, past the end of this array, so it is not only an index
     * into it.
     */
    private final String[] periods = new String[]{"1分", "5分", "15分", "30分", "60分"};
    public int currentPeriod = 0;
    /**
     * -1 means no DK target index is pending.
     */
    private int dkTargetIndex = -1;
    protected String innerCode;
    protected String stockMarket;
    private IEntityData entityData;
    protected String stockName;
    protected String stockCode;
    private int menuIndex;
    protected int timeType;
    private boolean hasLoaded;
    private boolean hasRequestedDk;
    private String isShort;
    private String orderNumber;
    private boolean followBuyDay;
    private boolean hasLoadedData;//一次性标示
    private int screenOrientation = 1; // 默认竖屏
    @BindView(R.id.afterHoursView)
    AfterHoursDetailView afterHoursView;
    @BindView(R.id.afterHoursLine)
    View afterHoursLine;
    /**
     * Created lazily in updateDkTipsLayout and reused for every later registration.
     */
    private Function1<Integer, Unit> onPeriodSelected = null;

    /**
     * Updates the tab colours first, then maps the button to a quant type: qlx to 20, hMA to 0,
     * hDK to 14 and hDKQS to 18.
     */
    private class IndicatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
                case R.id.hMABtn:
                    selectQuantType(0);
                    break;
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
            }
        }

    }


    @BindView(R.id.delist_llayout)
    FrameLayout delist_llayout;
    @BindView(R.id.delist_txt)
    TextView delist_txt;
    @BindView(R.id.dkTipsLyaout)
    ConstraintLayout dkTipsLyaout;
    @BindView(R.id.dknotBuyLayout)
    LinearLayout dknotBuyLayout;
    private TextView tipsTextView;
    private EntranceData entranceData;
    @BindView(R.id.tv_dk_tips)
    TextView dkTipsTextView;
    @BindView(R.id.klDKTv)
    TextView dkTextView;
    @BindView(R.id.btn_go_dkpool)
    TextView goDkPoolBtn;
    @BindView(R.id.dkGuide)
    ImageView dkGuide;
    @BindView(R.id.dkGuideLayout)
    View dkGuideLayout;
    private PopuStockRank popuStockRank;
    private HSQuantMenuAdapter quantMenuAdapter;

    private void selectQuantType(int type) {
        switchMainTarget(type, true, false);
    }

    /**
     * The dialog check and selectMainTarget run first; the branches below read the static
     * StockTargetManager.headerIndex after that call.
     */
    private void switchMainTarget(int type, boolean hasClick, boolean isAutoRefresh) {
        showDkUpdateDialog(entranceData);
        timeImageView.selectMainTarget(type, hasClick, isAutoRefresh);
        if (StockTargetManager.headerIndex == 14) {
            timeImageView.setShowSKTarget(false);
            if (entranceData != null && entranceData.getDkInfo() != null) {
                if (entranceData.getDkInfo().getStatus() == 2) {
                    timeImageView.setHighlighted(true);
                } else {
                    timeImageView.setHighlighted(false);
                }
            } else {
                if (timeImageView != null) {
                    timeImageView.setHighlighted(false);
                }
            }
            hideTipsLayout();
        } else if (StockTargetManager.headerIndex == 20) {
            hideTipsLayout();
        } else if (StockTargetManager.headerIndex == 0) {
            if (timeImageView != null) {
                timeImageView.setShowSKTarget(false);
                // Highlighted only when currentPeriod is 6 and the DK status is 2.
                timeImageView.setHighlighted((currentPeriod != 6
                        || (entranceData.getDkInfo().getStatus() != 2)) ? false : true);
            }
            hideTipsLayout();
        } else if (StockTargetManager.headerIndex == 18) {
            // The side panel is laid out for index 18 only while the presenter's tab id is 1.
            if (presenter.getTabId() == 1) {
                layoutSidePanel();
            }
        }
    }

    private void showDelistInfo(String delistingtext) {
        delist_llayout.setVisibility(View.VISIBLE);
        delist_txt.setText(delistingtext);
    }

    private void setupMainTargetTabs() {
        hideTipsLayout();
        // Target tabs show only for A-share index markets outside period 6; if contentLayout is
        // still null, setupTargetLayout is called instead of toggling visibility.
        if (MarketTypeUtil.isAShareIndexMarket(stockMarket) && currentPeriod != 6) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                setupTargetLayout(currentPeriod);
            }
            // All three buttons must exist before their visibility is set; the DK and caption
            // buttons also depend on the entrance flags.
            if (hDKQSButton != null && hDKButton != null && captionTextView != null) {
                if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
                    hDKQSButton.setVisibility(View.VISIBLE);
                    if (entranceData.isShowMainDkTarget()) {
                        hDKButton.setVisibility(View.VISIBLE);
                    } else {
                        hDKButton.setVisibility(View.GONE);
                    }
                    if (entranceData.isShowMainQLXTarget()) {
                        captionTextView.setVisibility(View.VISIBLE);
                    } else {
                        captionTextView.setVisibility(View.GONE);
                    }
                } else {
                    hDKQSButton.setVisibility(View.GONE);
                    hDKButton.setVisibility(View.GONE);
                    captionTextView.setVisibility(View.GONE);
                }
            }
            if (indexView != null) {
                indexView.setShowSwitchMainTarget(true);
                indexView.invalidate();
            }
        } else {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
        // A pending dkTargetIndex (not -1) is restored into the shared header index once the
        // period is no longer 6, then cleared so it is applied only once.
        if (currentPeriod != 6 && StockTargetManager.headerIndex != dkTargetIndex && dkTargetIndex != -1) {
            StockTargetManager.headerIndex = dkTargetIndex;
            dkTargetIndex = -1;
        }
        // Reapplies the current header index, then marks the matching tab: 14 for hDK, 20 for the
        // caption, 0 for hMA and 18 for hDKQS.
        selectQuantType(StockTargetManager.headerIndex);
        if (StockTargetManager.headerIndex == 14) {
            updateTabSelection(hDKButton);
        } else if (StockTargetManager.headerIndex == 20) {
            updateTabSelection(captionTextView);
        } else if (StockTargetManager.headerIndex == 0) {
            updateTabSelection(hMAButton);
        } else if (StockTargetManager.headerIndex == 18) {
            layoutSidePanel();
            updateTabSelection(hDKQSButton);
        }
    }

    /**
     * Orientation 1 rebuilds the index info view and 2 hides it; any other value does nothing.
     */
    private void updateZsInfoView(String stockMarket, int orientation) {
        if (1 == orientation) {
            initZsInfoView();
        } else if (2 == orientation) {
            if (mZSInfoView != null) {
                mZSInfoView.hide();
            }
        }

    }

    private void onScrollbarZSData(ScrollbarZSDataInfo info) {
        // Stored before the refresh is triggered, so the view update sees the new data.
        this.scrollbarInfo = info;
        updateZsInfoView(stockMarket, screenOrientation);
    }

    private ScrollbarZSDataInfo scrollbarInfo;

    // 行情状态为"0"时停止刷新
    private boolean checkQuoteState(String hqState) {
        if (hqState == null) {
            return true;
        }
        if ("0".equals(hqState)) {
            baseActivity.stopRefresh("0");
            return false;
        }
        return true;
    }

    /**
     * Accept only responses whose id matches the current request context, the initial request or
     * menuIndex; anything else is dropped.
     */
    private void handleStockImageData(int requestId, String resultStr, IEntityData entityData) {
        boolean isRequest1 = requestContext != null && requestContext.getRequestID() == requestId;
        boolean isRequest2 = initRequest.getRequestID() == requestId || menuIndex == requestId;
        if (!isRequest1 && !isRequest2) {
            return;
        }
        if (!TextUtils.isEmpty(entityData.innerCode())) {
            // For index and futures markets, a response for a different innerCode than the entity
            // already shown is ignored, so the displayed instrument is not replaced.
            if (this.entityData != null && MarketTypeUtil.isIndexOrFuturesMarket(this.entityData.stockMarkt())
                    && !entityData.innerCode().equals(this.entityData.innerCode())) {
                return;
            }
        }
        this.entityData = entityData;
        ((StockDetailActivity) baseActivity).setTitle(entityData);
        if (this.entityData == null) {
            return;
        }
        if (this.entityData instanceof StockImageEntity) {
            StockImageEntity data = (StockImageEntity) this.entityData;
            afterHoursView.bind(data.getAfterMkt(), afterHoursLine, StockDisplayUtils.colorForChangeVariant(this.entityData.rise()));
        }
        refreshHeader.setQuoteText(this.entityData.dataSource());
        // stockCode is overwritten only when the response carries a non-empty code; otherwise the
        // previous value is kept.
        if (!CommonUtils.isEmpty(this.entityData.stockCode())) {
            stockCode = this.entityData.stockCode();
        }
        checkSubscribeStock(this.entityData);

        if (this.entityData.listingstatecode() == 0) {
            showDelistInfo(this.entityData.delistingtext());
        }
        onStockDataLoaded(requestId, timeType, resultStr, 0);
        // Runs after onStockDataLoaded so the pending follow info is applied to loaded data.
        applyPendingFollowInfo();

        baseActivity.stopRefresh(this.entityData.openState());

        updateNotVipTip();

    }

    /**
     * One-shot: it needs a loaded entity, a non-empty isShort and followBuyDay, and hasLoadedData
     * stops any repeat.
     */
    private void applyPendingFollowInfo() {
        if (this.entityData != null && !CommonUtils.isEmpty(isShort) && followBuyDay && !hasLoadedData) {
            onFollowChanged(isShort, orderNumber, hasLoaded);
            hasLoadedData = true;
        }

    }

    @NonNull
    private String buildIconUrl(DiagnosticStock.IconList iconList) {
        // For example, url "/icon" and innerCode "600000" give "/icon?code=600000".
        return iconList.url + "?code=" + innerCode;
    }

    /**
     * 新股或暗盘股票转到申购页面
     */
    private void checkSubscribeStock(IEntityData entityData) {

        if (entityData == null) return;

        String isIPO = entityData.isIPO();
        String isAnPan = entityData.isAnPan();

        if ("1".equals(isIPO) || "1".equals(isAnPan)) {
            String isAnPanStr = "1".equals(isAnPan) ? "1" : "0";
            SubscribeStockHelper.addOrUpdateSubscribe(new SubscribeStockData(innerCode, stockMarket, isAnPanStr));
            RequestManager2.openSubscribeStock(stockMarket, innerCode, stockCode, stockName, isAnPanStr);
            baseActivity.finish();
            return;
        }
        // Reached only for stocks that are neither IPO nor AnPan.
        SubscribeStockHelper.takeSubscribeStatus(innerCode, true);
    }

    /**
     * Unlike stock image data, no request id check is made here, and the last argument to
     * onStockDataLoaded is 2 instead of 0.
     */
    private void handleTabData(int requestID, String resultStr, IEntityData entityData) {

        this.entityData = entityData;
        if (this.entityData == null) {
            return;
        }

        if (this.entityData.listingstatecode() == 0) {
            showDelistInfo(this.entityData.delistingtext());
        }
        onStockDataLoaded(requestID, timeType, resultStr, 2);
        baseActivity.stopRefresh(this.entityData.openState());
    }

    private void showDkButton() {
        DKBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Records the requested DK state in hasRequestedDk. With DK on, the first target flag is
     * always true; with DK off, it is true only for A-share index markets.
     */
    private void setDkTargetShow(boolean needDk) {
        hasRequestedDk = needDk;
        if (needDk) {
            if (targetLayout != null) {
                targetLayout.setTargetsVisible(true, MarketTypeUtil.isIndexOrBlockMarket(stockMarket));
            }
            if (this.timeImageView != null) {
                this.timeImageView.setDKTartgetShow(true);
                presenter.setShowDk(Boolean.TRUE);
            }
        } else {
            if (targetLayout != null) {
                targetLayout.setTargetsVisible(MarketTypeUtil.isAShareIndexMarket(stockMarket), MarketTypeUtil.isIndexOrBlockMarket(stockMarket));
            }
            if (this.timeImageView != null) {
                this.timeImageView.setDKTartgetShow(false);
                presenter.setShowDk(Boolean.FALSE);
            }
            // DK按钮隐藏时不显示切换按钮
            if (DKBtn.getVisibility() == View.GONE) {
                indexView.setShowDkSwitchButton(false);
            } else if (currentPeriod != 4 && currentPeriod != 0) {
                indexView.setShowDkSwitchButton(true);
            }
        }
    }

    /**
     * Returns without changes while the fragment has no context; skin mode 1 uses the night
     * colours.
     */
    private void applyTabSegmentSkin(@NonNull TabSegment tabSegment) {
        if (getContext() == null) {
            return;
        }
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.color_warrants_line));
            tabSegment.setSelectedAndDividerColor(ContextCompat.getColor(getContext(), R.color.tool_bar_new),
                    ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.text_content));
            tabSegment.setSelectedAndDividerColor(ContextCompat.getColor(getContext(), R.color.C9),
                    ContextCompat.getColor(getContext(), R.color.divider));
        }
    }

    /**
     * Resets all four tab buttons to the skin's normal colour, then colours the chosen one; with a
     * non-null tv, all four must already exist.
     */
    private void updateTabSelection(TextView tv) {
        if (tv == null) {
            return;
        }
        if (MyApplication.SKIN_MODE == 1) {
            hDKButton.setTextColor(getResources().getColor(R.color.white));
            hMAButton.setTextColor(getResources().getColor(R.color.white));
            captionTextView.setTextColor(getResources().getColor(R.color.white));
            hDKQSButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            hDKButton.setTextColor(getResources().getColor(R.color.color_second_text));
            hMAButton.setTextColor(getResources().getColor(R.color.color_second_text));
            captionTextView.setTextColor(getResources().getColor(R.color.color_second_text));
            hDKQSButton.setTextColor(getResources().getColor(R.color.color_second_text));
        }
        tv.setTextColor(getResources().getColor(R.color.C13));
    }

    /**
     * Shows the DK update notice at most once: the "new_dk_update_ipopu" preference is written
     * only after the dialog has been shown, and every earlier return leaves it unset.
     */
    private void showDkUpdateDialog(EntranceData entranceData) {
        if (entranceData == null || TextUtils.isEmpty(entranceData.getLayertitle())
                || TextUtils.isEmpty(entranceData.getLayercontent())
                || TextUtils.isEmpty(entranceData.getLayerbtn())) {
            return;
        }
        // A missing DK info still allows the dialog; only a present status other than 2 blocks it.
        if (entranceData.getDkInfo() != null && entranceData.getDkInfo().getStatus() != 2) {
            return;
        }
        // Periods 0 and 4 never show it, and neither does any header index other than 18.
        if (currentPeriod == 0 || currentPeriod == 4) {
            return;
        }
        if (StockTargetManager.headerIndex != 18) {
            return;
        }
        if (!SharedPreferencesManager.getBooleanPreference(getContext(), "new_dk_update_ipopu", false)) {
            new GpnCustomDialog.Builder(getContext()).hideNegativeButton().setLayout(R.layout.ngw_common_with_title_dialog).setTitle(entranceData.getLayertitle()).setMessage(entranceData.getLayercontent())
                    .setPositiveButton(entranceData.getLayerbtn(), new

                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            return;
        }
        SharedPreferencesManager.putBooleanPreference(getContext(), "new_dk_update_ipopu", true);
    }

    /**
     * Applies only in period 6 with entrance data, DK info and the chart view present.
     */
    private void updateDkTipsLayout() {
        if (entranceData == null) {
            return;
        }
        if (currentPeriod != 6) {
            return;
        }
        EntranceData.Menu menu = entranceData.getDkInfo();
        if (menu == null || timeImageView == null) {
            return;
        }
        dkTextView.setText(menu.getLabelname());
        // A status other than 2 shows the no-permission layout and turns the DK target off; status
        // 2 shows the tips bar and turns it on.
        if (menu.getStatus() != 2) {
            // 展现没有权限的UI
            dkTipsLyaout.setVisibility(View.GONE);
            dknotBuyLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) dknotBuyLayout.findViewById(R.id.tv_dk_tips);
            textView.setText(menu.getPrompt());
            TextView btnTextView = (TextView) dknotBuyLayout.findViewById(R.id.btn_go_dkpool);
            btnTextView.setText(menu.getButtontext());

            timeImageView.setHighlighted(false);
            setDkTargetShow(false);
            if (screenOrientation == 2) {
                dkGuide.setImageResource(R.drawable.dk_kline_image_landscape);
                updateDkGuide();
            } else {
                // In portrait the guide is sized to the chart area height, and the listener below
                // resizes it whenever the chart reports a new height.
                int fetch = timeImageView.getChartAreaHeightFix();
                Log.e("chartAreaHeight", "fetch:" + fetch);
                dkGuide.setImageResource(R.drawable.dk_kline_image);
                dkGuideLayout.getLayoutParams().height = fetch;
                dkGuideLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The listener is created once and reused; it resizes only while the no-permission
                // layout is visible and the screen is not landscape.
                if (onPeriodSelected == null) {
                    onPeriodSelected = new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer chartAreaHeightViaChartPacketFix) {
                            if (dknotBuyLayout.getVisibility() == View.VISIBLE && screenOrientation != 2) {
                                dkGuideLayout.getLayoutParams().height = chartAreaHeightViaChartPacketFix;
                            }
                            return null;
                        }
                    };
                }
                timeImageView.setOnIndexChangeListener(onPeriodSelected);
            }
            // The click handler reads the entrance data from this tag.
            dknotBuyLayout.setTag(entranceData);
            dknotBuyLayout.setOnClickListener(viewClickListener);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            dkTipsLyaout.setVisibility(View.VISIBLE);
            dknotBuyLayout.setVisibility(View.GONE);
            dkTipsTextView.setText(menu.getPrompt());
            goDkPoolBtn.setText(menu.getButtontext());
            timeImageView.setHighlighted(true);
            setDkTargetShow(true);
            dkTipsLyaout.setOnClickListener(viewClickListener);
            // Clones the current constraints so only the tips bar's end margin changes: 92dp from
            // the image layout's end in landscape, 5dp in portrait.
            ConstraintSet set = new ConstraintSet();
            set.clone(periodAndKlineLayout);
            if (screenOrientation == 2) {
                set.connect(dkTipsLyaout.getId(), ConstraintSet.END, imageLayout.getId(), ConstraintSet.END, ScreenUtils.dp2px(92));
            } else {
                set.connect(dkTipsLyaout.getId(), ConstraintSet.END, imageLayout.getId(), ConstraintSet.END, ScreenUtils.dp2px(5));
            }
            set.applyTo(periodAndKlineLayout);
        }
    }

    View.OnClickListener viewClickListener = v -> {
        onDkTipClick(v);
    };

    /**
     * The scroll bar that emitShareBitmap turned off is turned back on whether sharing succeeds,
     * the bitmap is null or a Throwable escapes. The inner catch swallows every Exception, so only
     * Errors reach the outer block.
     */
    private void shareStockImage(Bitmap bitmap) throws Exception {

        if (bitmap != null) {
            try {
                try {
                    String shareTitle = "最新价：" + StockDisplayUtils.stripSignSafe(this.entityData.newPrice()) + "\n涨跌幅：" + StockDisplayUtils.nullToDash(this.entityData.markUp()) + "\n" + this.entityData.openStateText();
                    ((StockDetailActivity) this.baseActivity).openShareImg(this.initRequest.getStockName() + "(" + stockCode + ")", shareTitle, bitmap, ShareTypeEnum.STOCK_30.getValue(), this.initRequest.getInnerCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                this.scrollView.setVerticalScrollBarEnabled(true);
                throw e;
            }
        }

        this.scrollView.setVerticalScrollBarEnabled(true);
    }

    /**
     * Turns the scroll bar off before the bitmap is emitted; shareStockImage turns it back on.
     */
    private void emitShareBitmap(Bitmap bitmap, ObservableEmitter it) throws Exception {
        scrollView.setVerticalScrollBarEnabled(false);
        it.onNext(bitmap);
    }

    private void updateAdvertisingView(ADLinkData adLinkData) {
        // Markets "10", "11", "14" and "16" never show the banner; stockMarket must be non-null
        // here.
        boolean isStockMarket = !(this.stockMarket.equals("10") || this.stockMarket.equals("11") || this.stockMarket.equals("14")
                || this.stockMarket.equals("16"));
        // Configuration orientation 1 is portrait; in landscape the banner is hidden.
        if (isStockMarket && getResources().getConfiguration().orientation == 1) {
            if (adLinkData != null && adLinkData.dataList != null && adLinkData.dataList.size() > 0) {
                String imagetUrl = adLinkData.dataList.get(0).getDisplayContent();
                if (!CommonUtils.isEmpty(imagetUrl)) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivAdvertisingActivity.getLayoutParams();
                    // Only the first list entry is used. Its imgHeight must be a decimal integer
                    // string or Integer.valueOf throws; the height is halved and taken as dp, so
                    // "300" gives 150dp.
                    linearParams.height = DensityUtils.dipToPx(getContext(), Integer.valueOf(adLinkData.dataList.get(0).imgHeight) / 2);
                    ivAdvertisingActivity.setLayoutParams(linearParams);
                    ivAdvertisingActivity.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imagetUrl).into(ivAdvertisingActivity);
                    ivAdvertisingActivity.setOnClickListener(v -> {
                        onAdClick(adLinkData, v);
                    });
                }
            }
        } else {
            ivAdvertisingActivity.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a resource id together with an enabled flag.
     */
    class MenuItem2 {
        int resId;
        boolean enabled;

        public MenuItem2(int id, boolean enable) {
            this.resId = id;
            this.enabled = enable;
        }
    }

}
