/*
 * Lays out a stock quote chart made of a waterline view, a time image view and an index view, and
 * feeds them the current entity data. The owner first calls initWithQuoteInfo or
 * initWithoutQuoteInfo to bind the views and copy the stock identity from a request; that runs
 * prepareImage, then layoutRects, then computeImageRect. computeImageRect sizes the frame and
 * caches the result in imageRect until clearData or reloadImage sets it back to null. setEntity
 * and updateEntity then pass data through isSameData, which picks either a full reset and relayout
 * or a redraw of the time image only. Most methods use the bound views without null checks, so
 * they need one of the init methods to have run first.
 */
package com.talrevel.stock.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.UiModeType;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.SmartEntranceView1;

/**
 * Lays out the chart views (waterline, time image, index view) inside their frame and computes
 * their drawing rects. It writes shared static state on ChartTypeManager (footerIndexes,
 * footerCount, heights, marketFolded), so every instance sees the last values set by any of them.
 */
public class QuoteChartLayoutManager {
    private static final int barGap = 5;
    public static final int TYPE_MINUTE = 0;
    public static final int TYPE_FIVE_DAY = 1;
    public static final int TYPE_KLINE = 2;

    /**
     * screenType starts at SCALE_NORMAL (1). Throughout the class, the value 2 selects the
     * landscape branches in setScreenType, computeImageRect and layoutRects.
     */
    public static final int SCALE_NORMAL = 1;
    public static final int SCALE_NONE = 0;

    private SystemBasicSubActivity activity;

    private FrameLayout imageFrame;

    private LinearLayout imageLayout;

    private ImageDetailFiveLayout fiveLayout;

    /**
     * Market code, filled by applyRequest or the init methods. It is read by updateEntrance (the
     * codes "1" and "2"), isMarketSwitchVisible and the MarketTypeUtil checks that shape the chart
     * width.
     */
    private String stockMarket;
    private String innerCode;
    private String stockName;
    private String stockCode;

    private WaterLineView waterLine;

    private TimeImageView timeImage;

    private IndexView indexView;

    private int textSize = 10;

    /**
     * Current entity. It is null until setEntity or updateEntity runs, and clearData or
     * clearEntity set it back to null.
     */
    private IEntityData imageData;
    /**
     * Cached chart rect. A null value makes the next computeImageRect call rebuild it and resize
     * the frame.
     */
    private Rect imageRect;
    private int screenType = SCALE_NORMAL;
    // 是否有港股二级权限
    private boolean canViewHkLevel2 = false;
    // 是否有美股二级权限
    private boolean canViewUsLevel2 = false;

    // 布局是否被重绘
    private boolean layoutPending = true;

    /**
     * Number of footer panes, read again from the preference "numOfBottom" (default 3) on every
     * computeImageRect call.
     */
    public int bottomCount;

    /**
     * Read only when controlFlag is true. Outside landscape it makes defaultFooterCount follow
     * bottomCount instead of being forced to 1.
     */
    public boolean useBottomCount = false;

    //是否显示行情滚动条
    private boolean showStockList = false;

    private boolean showDk;
    private boolean showHjzs;

    private int tabId = 0;

    /**
     * When true, this manager sets the frame size from its own computation. When false,
     * computeImageRect takes the frame's existing drawing rect and prepareImage skips layoutRects.
     * Only initWithoutQuoteInfo changes it.
     */
    private boolean resizeLayout = true;

    //切换按钮
    private ImageView marketSwitch;

    private int displayMode = SCALE_NORMAL;

    /**
     * Passes controlFlag false, so computeImageRect leaves ChartTypeManager.defaultFooterCount as
     * other code set it.
     */
    public QuoteChartLayoutManager(SystemBasicSubActivity context) {
        this(context,false);
    }
    /**
     * When true, computeImageRect overwrites the shared ChartTypeManager.defaultFooterCount on
     * every call.
     */
    private boolean controlFlag = false;

    public QuoteChartLayoutManager(SystemBasicSubActivity context, Boolean controlFlag) {
        this.activity = context;
        this.controlFlag=controlFlag;
    }
    /**
     * 高亮
     */
    public static void highlightTab(Activity activity, int checkBoo, int[] btnId, int[] textId, int[] lineId) {

        // Walks parallel id arrays, so textId and lineId need at least btnId.length entries. The
        // tab at checkBoo shows its underline and the selected colour, and every other tab is
        // reset. Index 6 only swaps the background drawable of its text view. A checkBoo outside
        // the range leaves every tab deselected. Example: with checkBoo 2, tab 2's line is visible
        // in NC12 while tabs 0, 1, 3 and onward hide their lines and get transparent button
        // backgrounds.
        int notSelectedColor;
        for (int i = 0; i < btnId.length; i++) {
            if (checkBoo == i) {
                // Tab 6 has no underline or colour change; its selected state is shown only by the
                // dk_tab_p background.
                if(i==6){
                    activity.findViewById(textId[i]).setBackgroundResource(R.drawable.dk_tab_p);
                }else{
                    activity.findViewById(lineId[i]).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(textId[i])).setTextColor(activity.getResources().getColor(R.color.NC12));
                }
            } else {
                // The minute-K button's label is set back to "分钟" whenever it is not the selected
                // tab.
                if ((R.id.minuteKlBtn) == btnId[i]) {
                    ((TextView) activity.findViewById(textId[i])).setText("分钟");
                }
                // SKIN_MODE 0 picks the text_content colour for unselected tabs; any other mode
                // picks color_warrants_line.
                int resId=MyApplication.SKIN_MODE==0?R.color.text_content:R.color.color_warrants_line;
                if(i!=6) {
                    notSelectedColor = resId;
                    ((TextView) activity.findViewById(textId[i])).setTextColor(activity.getResources().getColor(notSelectedColor));
                    activity.findViewById(lineId[i]).setVisibility(View.GONE);
                    activity.findViewById(btnId[i]).setBackgroundColor(Color.TRANSPARENT);
                }else{
                    activity.findViewById(textId[i]).setBackgroundResource(R.drawable.dk_tab_n);

                }
            }
        }
    }

    /**
     * The entrance view is shown only for markets "1" and "2" and block markets. Anywhere else it
     * is hidden and its menus are cleared.
     */
    private void updateEntrance(final SmartEntranceView1 smartEntranceView) {
        if (!"1".equals(stockMarket) && !"2".equals(stockMarket) && !MarketTypeUtil.isBlockMarket(stockMarket)) {
            smartEntranceView.setVisibility(View.GONE);
            smartEntranceView.clearMenus();
        } else {
            smartEntranceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算文字宽度
     */
    private int measureTextWidth(String text) {
        // Null or empty text returns just the 2 px padding. Other text is measured at the raw
        // textSize field (10, used as pixels), plus 2.
        if (text == null || "".equals(text)) {
            return 2;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(text) + 2;
    }

    /**
     * A new data set (isSame false) regroups the image type, sets the draw type on both views,
     * applies the data, recomputes every rect and invalidates both views. The same data set only
     * applies the new points to timeImage and schedules a redraw with postInvalidate, which
     * Android also accepts from a non-UI thread.
     */
    private void refreshImage(final boolean isSame, boolean isNeedCalcu, boolean isStartPosition) {

        if (!isSame) {
            int type = StockDisplayUtils.timeTypeGroup(imageData.imageType());
            waterLine.setDrawType(type, imageData);
            timeImage.setDrawType(type);
            timeImage.applyImageData(imageData, isSame, isNeedCalcu, isStartPosition);
            // layoutRects receives the grouped type rather than the raw imageType, and it picks
            // its rect branch from that value.
            layoutRects(type);
            waterLine.invalidate();
            timeImage.invalidate();
        } else {
            timeImage.applyImageData(imageData, isSame, isNeedCalcu, isStartPosition);
            timeImage.postInvalidate();
        }
    }

    private boolean canViewHkLevel2() {
        return this.canViewHkLevel2;
    }

    private boolean canViewUsLevel2() {
        return this.canViewUsLevel2;
    }


    /**
     * 获取图形区域
     */
    private Rect computeImageRect(int timetype) {
        // The footer count is reloaded each time, so a preference change takes effect on the next
        // rect computation.
        bottomCount = SharedPreferencesManager.getIntPreferenceOrDefault(activity, "numOfBottom", 3);
        int[] oldTargetType = ChartTypeManager.footerIndexes;
        // The new array starts as all zeros, and each branch below fills it in place.
        ChartTypeManager.footerIndexes = new int[bottomCount];
        // Every slot of the fresh array holds 0, which is below 6, so each slot i becomes i + 6.
        // For example, bottomCount 3 gives {6, 7, 8}.
        if (!MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
            for (int i = 0; i < ChartTypeManager.footerIndexes.length; i++) {
                int ty = ChartTypeManager.footerIndexes[i];
                if ((ty < 6 || ty > 9)) {
                    ChartTypeManager.footerIndexes[i] = i + 6;
                }
            }
        } else {
            // Only the first three slots get defaults 6, 7 and 8; any slot from index 3 onward
            // stays 0 before loadFooterIndexes runs.
            for (int i = 0; i < bottomCount; i++) {
                if (i == 0) {
                    ChartTypeManager.footerIndexes[i] = 6;
                } else if (i == 1) {
                    ChartTypeManager.footerIndexes[i] = 7;
                } else if (i == 2) {
                    ChartTypeManager.footerIndexes[i] = 8;
                }
            }
            ChartTypeManager.loadFooterIndexes();
            // Any of the first three slots whose type ChartTypeManager.isBottomType accepts is put
            // back to its default 6, 7 or 8.
            if (!MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
                for (int i = 0; i < bottomCount; i++) {
                    if (ChartTypeManager.isBottomType(ChartTypeManager.footerIndexes[i])) {
                        if (i == 0) {
                            ChartTypeManager.footerIndexes[i] = 6;
                        } else if (i == 1) {
                            ChartTypeManager.footerIndexes[i] = 7;
                        } else if (i == 2) {
                            ChartTypeManager.footerIndexes[i] = 8;
                        }
                    }
                }
            }
        }
        // Outside landscape with useBottomCount set, the shared footer count becomes bottomCount;
        // otherwise it is forced to 1.
        if(controlFlag){
            if(useBottomCount&&screenType!=2){
                ChartTypeManager.defaultFooterCount=bottomCount;
            }else{
                ChartTypeManager.defaultFooterCount=1;
            }
        }

        // Heights are in dp. Portrait uses a main height of 200 with footers of 60 (three footers)
        // or 90, so three footers give 200 + 3 × 60 = 380 dp. Landscape uses 177 and 80.
        if (screenType != 2) {
            if (ChartTypeManager.defaultFooterCount == 3) {
                ChartTypeManager.footerHeight = 60;
            } else {
                ChartTypeManager.footerHeight = 90;
            }
            ChartTypeManager.mainHeight = 200;
        } else {
            ChartTypeManager.footerHeight = 80;
            ChartTypeManager.mainHeight = 177;
        }
        // When timeImage is tagged "bottom", these rounded values apply instead: 154 main and 46
        // per footer with three footers (292 dp total), or 138 and 62 otherwise (200 dp with one
        // footer).
        if (isBottomTag()) {
            if (ChartTypeManager.defaultFooterCount == 3) {
                ChartTypeManager.tagFooterHeight = Math.round(46.153847F);
                ChartTypeManager.tagMainHeight = Math.round(153.84616F);
            } else {
                ChartTypeManager.tagFooterHeight = Math.round(62.068962F);
                ChartTypeManager.tagMainHeight = Math.round(137.93103F);
            }
        }
        // Everything below runs only when no rect is cached, including the frame resize.
        if (imageRect == null) {
            // density is read below, so the device metrics are loaded first if they are missing.
            if (AppEnvironment.displayMetrics == null) {
                AppEnvironment.initDeviceInfo(MyApplication.getInstance());
            }
            int dptopx2 = 0;
            //图表高度
            if (isBottomTag()) {
                dptopx2 = ChartTypeManager.tagMainHeight + ChartTypeManager.tagFooterHeight * ChartTypeManager.defaultFooterCount;
            } else {
                dptopx2 = ChartTypeManager.mainHeight + ChartTypeManager.footerHeight * ChartTypeManager.defaultFooterCount;
            }
            // Converts dp to pixels and rounds up. For example, 380 dp at density 3 becomes 1140
            // px.
            int dptopx = (int) Math.ceil(dptopx2 * AppEnvironment.displayMetrics.density);
            int width = AppEnvironment.screenWidth;
            // In landscape, both width and height come from the resource display metrics,
            // replacing AppEnvironment.screenWidth and the dp height computed above.
            if (screenType == 2) {
                int height = 0;
                    height = MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
                     width = MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
                int stockHeight = (int) Math.ceil(50f * AppEnvironment.displayMetrics.density);
                 int hInfoTvheight = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height);
                int appBarHeight = (int) Math.ceil(20f * AppEnvironment.displayMetrics.density);
                // 小米渠道特定模式下使用较高的信息栏
                if(isXiaomiLargeFont()){
                    hInfoTvheight=MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height_bigfont);
                }
                int widthOffset = 0;
                // Timetype 1 gives up 80 dp + 5 dp on the right. At density 2 that is 160 + 10 =
                // 170 px.
                if (timetype == 1) {
                    widthOffset = (int) Math.ceil(80f * AppEnvironment.displayMetrics.density);
                    int mLeft = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
                    widthOffset = widthOffset + mLeft;
                    width= width - widthOffset;
                } else {
                    // Folded markets lose only 5 dp. A visible market switch costs 123 dp + 5 dp
                    // (256 px at density 2). Without the switch, 5 dp are taken except for fund
                    // markets, which keep the full width.
                    if (ChartTypeManager.marketFolded) {
                        int w = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
                        width = width - w;
                    } else if (isMarketSwitchVisible(stockMarket, timetype)) {
                        widthOffset = (int) Math.ceil(123F * AppEnvironment.displayMetrics.density);
                        int mLeft = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
                        widthOffset = widthOffset + mLeft;
                        width= width - widthOffset;
                    } else {//没有切换按钮,宽度100%
                        if(!MarketTypeUtil.isFundMarket(stockMarket)){
                            int w = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
                            width = width - w;
                        }
                    }

                }

                //横屏图表高度
                dptopx = height - stockHeight - hInfoTvheight;
                // In landscape the height is the screen height minus the 50 dp header and the info
                // bar, and fund markets also lose a 30 dp pager bar.
                if (MarketTypeUtil.isFundMarket(stockMarket)){
                    int pagerBarHeight=(int) Math.ceil(30f * AppEnvironment.displayMetrics.density);
                    dptopx = height - stockHeight - hInfoTvheight -0- pagerBarHeight;
                }
                // The side stock list takes a further 111 dp from the landscape width.
                if (showStockList) {
                    int w = (int) Math.ceil(111f * AppEnvironment.displayMetrics.density);
                    width = width - w;
                }
                imageRect = new Rect(0, 0, width, dptopx);
            } else {
                // 竖屏 画图高度
                if (resizeLayout) {
                    // In portrait the rect starts 5 dp from the left, except for fund markets,
                    // which start at 0.
                    int x = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density );
                    // The 123 dp switch width is subtracted only when the market is not folded (or
                    // timetype is 1), the switch is visible and a layout has already completed.
                    // The first computation therefore uses the full width.
                    if (!(ChartTypeManager.marketFolded&&timetype!=1)) {//折叠状态,宽度100%
                        if (isMarketSwitchVisible(stockMarket, timetype)) {
                            if (!layoutPending) {
                                int marketWidth = (int) Math.ceil(123F * AppEnvironment.displayMetrics.density);
                                width = width - marketWidth ;
                            }
                        }
                    }
                    if(MarketTypeUtil.isFundMarket(stockMarket)){
                        imageRect = new Rect(0, 0, width, dptopx);
                    }else{
                        imageRect = new Rect(x, 0, width, dptopx);
                    }
                }
            }
            // The frame takes the rect's width and height, and the image layout and five-level
            // list take its height. The rect is then inset 1 px on each side, so the rect returned
            // is 2 px smaller than the frame in each direction.
            if (resizeLayout) {
                ViewGroup.LayoutParams params = imageFrame.getLayoutParams();
                params.height = imageRect.height();
                params.width = imageRect.width();
                if (imageLayout != null) {
                    ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
                    layoutParams.height = imageRect.height();
                }
                if (fiveLayout != null) {
                    fiveLayout.setFiveListHeight(imageRect.height());
                }
                imageRect.inset(1, 1);
            } else {
                // Without resizing, the frame's current drawing rect is used as it is. It holds
                // real sizes only once the frame has been laid out.
                imageRect = new Rect();
                imageFrame.getDrawingRect(imageRect);
            }
            // Set after the first computation, so later recomputations in portrait subtract the
            // market-switch width.
            layoutPending = false;
        }
        return imageRect;
    }

    /**
     * 计算价格与成交量标签的最大宽度
     */
    private int measureVolumeWidth() {
        // Without data, the width of "0000.00" is used. Otherwise the widest of the padded
        // max-price label and four volume labels (full, 1/3, 2/3, 1/4 of maxVol, divided by 100
        // except for image type 18) is returned, plus 15. For example, a widest label of 40 px
        // gives 55.
        if (imageData == null) {
            return measureTextWidth("0000.00");
        }
        String vol = "0" + StockDisplayUtils.formatFloatDecimals(imageData.maxPrice(), imageData.getPoint());
        String v1 = StockDisplayUtils.formatChineseUnit(imageData.maxVol() / 100);
        String v2 = StockDisplayUtils.formatChineseUnit(imageData.maxVol() / 3 / 100);
        String v3 = StockDisplayUtils.formatChineseUnit((imageData.maxVol() / 3) * 2 / 100);
        String v4 = StockDisplayUtils.formatChineseUnit(imageData.maxVol() / 4 / 100);
        if (imageData.imageType() == 18) {
            v1 = StockDisplayUtils.formatChineseUnit(imageData.maxVol());
            v2 = StockDisplayUtils.formatChineseUnit(imageData.maxVol() / 3);
            v3 = StockDisplayUtils.formatChineseUnit((imageData.maxVol() / 3) * 2);
            v4 = StockDisplayUtils.formatChineseUnit(imageData.maxVol() / 4);

        }
        int w1 = measureTextWidth(v1);
        int w2 = measureTextWidth(v2);
        int w3 = measureTextWidth(v3);
        int w4 = measureTextWidth(v4);
        int w = Math.max(Math.max(w1, Math.max(w2, w3)), w4);
        int price = measureTextWidth(vol);
        return Math.max(price, w) + 15;
    }

    /**
     * 判断后台数据是否发生变化
     *
     * @param oldData 旧数据
     * @param newData 新数据
     * @return true时表示无变化
     */
    private static boolean isSameData(IEntityData oldData, IEntityData newData) {
        // Returns true only when both entities are non-null and have equal size, chartType and
        // imageType, and the old entity has a non-empty innerCode equal to the new one.
        if (oldData == null || newData == null) {
            return false;
        }
        if (oldData.size() == 0 && newData.size() != 0) {
            return false;
        }
        if (oldData.size() != newData.size()) {
            return false;
        }
        if (oldData.chartType() != newData.chartType()) {
            return false;
        }
        // An empty innerCode on the old data counts as different even when the new one matches,
        // which forces a full refresh.
        if (CommonUtils.isEmpty(oldData.innerCode())
                || !oldData.innerCode().equals(newData.innerCode())) {
            return false;
        }
        if (oldData.imageType() != newData.imageType()) {
            return false;
        }
        return true;
    }

    /**
     * Treats the entity as a fresh load: the points are recalculated and start from the initial
     * position.
     */
    public void setEntity(IEntityData newImageEntity) {
        updateEntity(newImageEntity, true, true);
    }

    /**
     * Null input is ignored. Different data goes through clearData first, which nulls imageRect so
     * that refreshImage(false) rebuilds the frame size. Matching data only replaces the points.
     */
    public void updateEntity(IEntityData newImageEntity, boolean isNeedCalcu, boolean isStartPosition) {
        if (newImageEntity == null) {
            return;
        }
        // On the first call imageData is null, so the data counts as new, and clearData does
        // nothing because it checks for null itself.
        boolean isSameData = imageData != null && isSameData(imageData, newImageEntity);
        if (!isSameData) {
            clearData();
        }
        this.imageData = newImageEntity;
        if (isSameData) {
            refreshImage(true, isNeedCalcu, isStartPosition);
        } else {
            refreshImage(false, isNeedCalcu, isStartPosition);
        }
    }

    public void setMarketSwitchVisible(final ImageView marketSwitch, String stockMarket, int timetype) {
        if (isMarketSwitchVisible(stockMarket, timetype)) {
            marketSwitch.setVisibility(View.VISIBLE);
        } else {
            marketSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the switch for updateMarketSwitch and sets its top margin from the given dp value
     * converted to pixels.
     */
    public void initMarketSwitch(final ImageView marketSwitch, float stockdetailtopmargin) {
        this.marketSwitch = marketSwitch;
        FrameLayout.LayoutParams marketSwitchParams = (FrameLayout.LayoutParams) marketSwitch.getLayoutParams();
        marketSwitchParams.setMargins(0, AppEnvironment.dpToPx(stockdetailtopmargin, MyApplication.getInstance()), 0, 0);
        marketSwitch.setLayoutParams(marketSwitchParams);
    }

    // setters
    public void setScreenType(int screenType) {
        // Only the value 2 sets horizontal mode on the three views. imageRect is not cleared here,
        // so the new mode changes the size only after reloadImage or a data change.
        this.screenType = screenType;
        if (screenType == 2) {
            timeImage.setHorizontalBoo(true);
            indexView.setHorizontalBoo(true);
            waterLine.setHorizontalBoo(true);
        } else {
            timeImage.setHorizontalBoo(false);
            indexView.setHorizontalBoo(false);
            waterLine.setHorizontalBoo(false);
        }

    }

    public void setShowDk(Boolean showDKBoo) {
        this.showDk = showDKBoo;
    }

    public void setShowHjzs(Boolean showHJZS) {
        this.showHjzs = showHJZS;
    }

    /**
     * The flag is read only in the landscape width calculation, and only when the rect is next
     * rebuilt.
     */
    public void setShowStockList(boolean showStockListBoo) {
        this.showStockList = showStockListBoo;
    }

    public void setEntranceVisible(View mainInclude, int timetype) {
        // The entrance is hidden for timetypes 0, 18, 22 and 23. For other types it is shown only
        // in landscape, where updateEntrance then applies its market rules.
        if (timetype == 0 || timetype == 18
                || timetype == 22 || timetype == 23) {
            mainInclude.setVisibility(View.GONE);
        } else {
            if (screenType == 2) {
                mainInclude.setVisibility(View.VISIBLE);
                SmartEntranceView1 smartEntranceView = (SmartEntranceView1) mainInclude.findViewById(R.id.smartEntranceView);
                updateEntrance(smartEntranceView);
            } else {
                mainInclude.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 处理指标按钮选中颜色的变换
     *
     * @param checkBoo 当前选中的下标
     * @param btnId    所有指标的id
     */
    public void highlightTextColor(SystemBasicActivity activity, int checkBoo, int[] btnId) {
        // The button at checkBoo gets color_target_text and all other buttons get
        // color_second_text; an out-of-range checkBoo leaves every button in the second colour.
        for (int i = 0; i < btnId.length; i++) {
            if (checkBoo == i) {
                ((TextView) activity.findViewById(btnId[i])).setTextColor(activity.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) activity.findViewById(btnId[i])).setTextColor(activity.getResources().getColor(R.color.color_second_text));
            }
        }

    }

    public boolean isMarketSwitchVisible(String stockMarket, int timeType) {
        // Timetypes 0, 18 and 22 are the only ones that can show the switch.
        // isIndexOrFuturesMarket markets never show it, tradable markets show it for those types,
        // and other markets also need HK or US level-2 permission. For example, a tradable market
        // with type 18 returns true, while another market with type 0 and no permission returns
        // false.
        boolean isDaliyOrMonth = timeType == 0 || timeType == 18 || timeType == 22;
        boolean isHongKongOrUSMarket = MarketTypeUtil.isTradableMarket(stockMarket);
        boolean isIndexOrBlock = MarketTypeUtil.isIndexOrFuturesMarket(stockMarket);
        boolean hasPermission = this.canViewHkLevel2() || this.canViewUsLevel2();

        if (isIndexOrBlock) {
            // 指数，板块
            return false;
        } else if (isHongKongOrUSMarket) {
            // 港股，美股
            return isDaliyOrMonth;
        } else {
            // 除港、美股市场外
            return isDaliyOrMonth && hasPermission;
        }
    }

    /**
     * A null request leaves the identity unchanged, and nothing is laid out again here.
     */
    public void applyRequest(ActivityRequestContext initRequest) {
        if (initRequest != null) {
            this.stockMarket = initRequest.getStockMark();
            this.innerCode = initRequest.getInnerCode();
            this.stockName = initRequest.getStockName();
            this.stockCode = initRequest.getStockCode();
        }

    }

    /**
     * The new permissions affect only later isMarketSwitchVisible calls; the current layout stays
     * as it is.
     */
    public void setLevel2Permissions(boolean canViewHKLevel2, boolean canViewUSLevel2) {
        this.canViewUsLevel2 = canViewUSLevel2;
        this.canViewHkLevel2 = canViewHKLevel2;
    }


    /**
     * Clearing imageRect makes prepareImage rebuild the frame size from the current market, folded
     * state and screen type before the data is reapplied.
     */
    public void reloadImage(int timetype) {
        imageRect = null;
        prepareImage(timetype);
        timeImage.setImageData(imageData, false);
        timeImage.invalidate();
        waterLine.invalidate();
    }

    /**
     * With resizeLayout false, only the waterline's market and draw type are updated; no rects are
     * computed here.
     */
    private void prepareImage(int timetype) {
        int type = StockDisplayUtils.timeTypeGroup(timetype);
        waterLine.setCurrentMarket(this.stockMarket);
        waterLine.setDrawType(type, imageData);
        if (resizeLayout) {
            layoutRects(type);
        }
    }

    /**
     * True only when timeImage exists and its tag is the String "bottom". This switches
     * computeImageRect to the tag heights.
     */
    private boolean isBottomTag() {
        if (timeImage == null) {
            return false;
        }
        if (timeImage.getTag() == null) {
            return false;
        }
        if (!(timeImage.getTag() instanceof String)) {
            return false;
        }
        return "bottom".equals(timeImage.getTag());
    }

    /**
     * Splits imageRect into four rects that share its edges: kLineRect on the left, slideRect on
     * the right, scrollRect along the bottom and indexRect between them. The paint is set to 10 sp
     * only so paddedFontHeight can be measured.
     */
    public void layoutRects(int timetype) {
        Paint paint = new Paint();
        paint.setTextSize(com.talrevel.stock.tool.DensityUtils.spToPx(activity, 10));
        imageRect = computeImageRect(timetype);
        Rect kLineRect = new Rect(imageRect);
        Rect slideRect = new Rect(imageRect);
        Rect indexRect = new Rect(imageRect);
        Rect scrollRect = new Rect(imageRect);

        // For timetypes 0, 18, 19 and 22, the left band runs from 5 dp to 5 dp + 5 px, and
        // scrollRect has zero height because its top equals the bottom. At density 3 in portrait,
        // kLineRect spans 15 to 20 and slideRect starts 15 px from the right edge.
        if (timetype == 0 || timetype == 18
                || timetype == 19 || timetype == 22) {
            kLineRect.left = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
            kLineRect.right = kLineRect.left + 5;
            slideRect.left = imageRect.right - 5;
            if (screenType == 2) {
                indexRect.top = StockDisplayUtils.paddedFontHeight(paint);
            } else {
                indexRect.top = 5;
                slideRect.left = imageRect.right - (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
            }

            scrollRect.left = kLineRect.right;
            scrollRect.top = imageRect.bottom;
            scrollRect.right = imageRect.right;

            indexRect.left = kLineRect.right;
            indexRect.right = slideRect.left;
            indexRect.bottom = scrollRect.top;
        } else if (timetype == 20 || timetype == 21) {
            kLineRect.right = 5;
            slideRect.left = imageRect.right - (int) Math.ceil(10f * AppEnvironment.displayMetrics.density);
            if (screenType == 2) {
                indexRect.top = 5;
                kLineRect.right = measureVolumeWidth();
            } else {
                indexRect.top = 5;
                kLineRect.right = measureVolumeWidth();
            }

            scrollRect.left = kLineRect.right;
            scrollRect.top = imageRect.bottom - StockDisplayUtils.paddedFontHeight(paint);
            scrollRect.right = imageRect.right;
            scrollRect.bottom = imageRect.bottom;

            indexRect.left = kLineRect.right;
            indexRect.right = slideRect.left;
            indexRect.bottom = scrollRect.top;
        } else {
            kLineRect.left = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
            kLineRect.right = kLineRect.left + 5;
            slideRect.left = imageRect.right - 5;

            scrollRect.left = kLineRect.right;
            scrollRect.top = imageRect.bottom;
            scrollRect.right = slideRect.left;
            // indexRect.top is 22 dp, except in screenType 1 with timetype 0 or 23, where it is 3
            // dp. The slideRect.left set above is replaced by the 5 dp value further down.
            if (screenType == 1) {
                if (timetype != 0 && timetype != 23) {
                    indexRect.top = com.talrevel.stock.util.DensityUtils.dpToPx(activity, 22);
                } else {
                    indexRect.top = com.talrevel.stock.util.DensityUtils.dpToPx(activity, 3);
                }
            } else {
                indexRect.top = com.talrevel.stock.util.DensityUtils.dpToPx(activity, 22);
            }

            slideRect.left = imageRect.right - (int) Math.ceil(5f * AppEnvironment.displayMetrics.density );
            indexRect.left = kLineRect.right;
            indexRect.right = slideRect.left;
            indexRect.bottom = scrollRect.top;
        }

        // The same four rect objects go to both the waterline and the time image, and the index
        // view receives indexRect.
        waterLine.setLayoutRects(kLineRect, slideRect, indexRect, scrollRect);
        timeImage.setLayoutRects(kLineRect, slideRect, indexRect, scrollRect);
        this.indexView.setImageRect(indexRect);
    }

    /**
     * 初始化显示摆放数值区域
     */
    public void layoutDefaultRects() {
        // Computes the rect as if timetype were 1, so in landscape 85 dp is reserved on the right.
        // indexRect.top is fixed at 44 px whatever the screen type.
        Paint paint = new Paint();
        paint.setTextSize(com.talrevel.stock.tool.DensityUtils.spToPx(activity, 10));
        imageRect = computeImageRect(1);
        Rect kLineRect = new Rect(imageRect);
        Rect slideRect = new Rect(imageRect);
        Rect indexRect = new Rect(imageRect);
        Rect scrollRect = new Rect(imageRect);

        {
            kLineRect.left = (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);
            kLineRect.right = kLineRect.left + 5;
            slideRect.left = imageRect.right - 5;

            scrollRect.left = kLineRect.right;
            scrollRect.top = imageRect.bottom;
            scrollRect.right = slideRect.left;
            if (screenType == SCALE_NORMAL) {
                indexRect.top = 44;

            } else {
                indexRect.top = 44;
            }
            slideRect.left = imageRect.right - (int) Math.ceil(5f * AppEnvironment.displayMetrics.density);

            indexRect.left = kLineRect.right;
            indexRect.right = slideRect.left;
            indexRect.bottom = scrollRect.top;
        }

        waterLine.setLayoutRects(kLineRect, slideRect, indexRect, scrollRect);
        timeImage.setLayoutRects(kLineRect, slideRect, indexRect, scrollRect);
        this.indexView.setImageRect(indexRect);
    }


    /**
     * Asks the time image for a refresh with zero delay.
     */
    public void resetTimeLine() {
        if (timeImage != null) {
            timeImage.postDelayedRefresh(0);
        }
    }

    /**
     * 清除后台数据
     */
    private void clearData() {
        // Unlike clearEntity, this also drops the cached rect and resets the waterline, and it
        // invalidates nothing; refreshImage redraws afterwards.
        if (imageData != null) {
            imageData = null;
            imageRect = null;
            waterLine.reset();
            timeImage.resetCoords();
        }
    }

    /**
     * Keeps imageRect and the waterline state, resets the index view and redraws the time image
     * empty.
     */
    public void clearEntity() {
        if (imageData != null) {
            imageData = null;
            timeImage.resetCoords();
            timeImage.invalidate();
            indexView.reset();
        }
    }

    // 切换折叠状态并重绘图表
    public void toggleMarketSwitch(int timetype, ImageView mMarketUpBtn) {
        // The folded flag is static, so flipping it changes the width for every instance.
        // reloadTime then rebuilds the rect with the new state.
        if (ChartTypeManager.marketFolded) {
            ChartTypeManager.marketFolded = false;
            mMarketUpBtn.setImageResource(R.drawable.market_quote_close);
        } else {
            ChartTypeManager.marketFolded = true;
            mMarketUpBtn.setImageResource(R.drawable.market_quote_expand);
        }
        requestLayoutAll();
        reloadTime(timetype);
    }

    public int getTabId() {
        return tabId;
    }

    /**
     * Requires marketSwitch to be bound; it is called from initWithQuoteInfo after the switch is
     * stored.
     */
    private void updateMarketSwitch(int timetype) {
        if (ChartTypeManager.marketFolded) {
            marketSwitch.setImageResource(R.drawable.market_quote_expand);
        } else {
            marketSwitch.setImageResource(R.drawable.market_quote_close);
        }
        setMarketSwitchVisible(marketSwitch, this.stockMarket, timetype);
        AnimationUtil.playMarketImageAnimation(activity, timeImage, waterLine);
    }

    public IEntityData getEntity() {
        return imageData;
    }

    /**
     * The order matters: the identity and views must be set before prepareImage, which reads the
     * market and lays out the frame, and before updateMarketSwitch, which animates timeImage and
     * waterLine. resizeLayout keeps its current value (true by default).
     */
    public void initWithQuoteInfo(FrameLayout imageFrame, LinearLayout imageLayout, TimeImageView timeImage, IndexView indexView,
                                  InfoDataCallback quoteInfo, WaterLineView waterLine, ActivityRequestContext initRequest,
                                  KLineLoadMoreListener quoteKLine, ImageView marketSwitch) {
        this.stockMarket = initRequest.getStockMark();
        this.innerCode = initRequest.getInnerCode();
        this.stockName = initRequest.getStockName();
        this.stockCode = initRequest.getStockCode();
        this.imageFrame = imageFrame;
        this.imageLayout = imageLayout;
        this.marketSwitch = marketSwitch;
        this.timeImage = timeImage;
        this.timeImage.setQuoteKLine(quoteKLine);
        this.waterLine = waterLine;
        this.indexView = indexView;
        this.indexView.setQuoteInfo(quoteInfo);
        this.timeImage.setQuoteIndexLine(indexView);
        this.timeImage.setIsShowAverageLine(true);
        prepareImage(initRequest.getTimeType());
        updateMarketSwitch(initRequest.getTimeType());
        setTextSizeAll(com.talrevel.stock.tool.DensityUtils.spToPx(activity, textSize));
    }

    /**
     * resizeLayout is stored before prepareImage because both prepareImage and computeImageRect
     * branch on it. No market switch is bound on this path.
     */
    public void initWithoutQuoteInfo(FrameLayout imageFrame, TimeImageView timeImage, IndexView indexView,
                                     WaterLineView waterLine, ActivityRequestContext initRequest, boolean resizeLayout) {
        this.stockMarket = initRequest.getStockMark();
        this.innerCode = initRequest.getInnerCode();
        this.stockName = initRequest.getStockName();
        this.stockCode = initRequest.getStockCode();
        this.imageFrame = imageFrame;
        this.timeImage = timeImage;
        this.waterLine = waterLine;
        this.indexView = indexView;
        this.timeImage.setQuoteIndexLine(indexView);
        this.timeImage.setIsShowAverageLine(true);
        this.resizeLayout = resizeLayout;
        prepareImage(initRequest.getTimeType());
        setTextSizeAll(com.talrevel.stock.tool.DensityUtils.spToPx(activity, textSize));
    }

    public void setFiveLayout(ImageDetailFiveLayout fiveLayout) {
        this.fiveLayout = fiveLayout;
    }

    /**
     * 小米渠道且处于特定界面模式时返回true
     */
    public boolean isXiaomiLargeFont(){
        // True only when AppEnvironment.channel equals the channel literal checked here and
        // UiModeType reports mode 11, 14 or 15; computeImageRect then uses the larger info-bar
        // height.
        if(CommonUtils.isEmpty(AppEnvironment.channel)||!AppEnvironment.channel.equals("xiaomi")){
            return false;
        }
        int uiMode = UiModeType.getUiMode();
        if (uiMode == 14 || uiMode == 15||uiMode==11) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Passes a null tag, which requestDataWithTag replaces with "load".
     */
    public void requestData(BaseFragment fragment, String innerCode, String stockCode, String stockName, String stockMark,
            int rectId, int autoType) {
        requestDataWithTag(fragment, innerCode, stockCode, stockName, stockMark, rectId, autoType, null);
    }

    public void requestDataWithTag(BaseFragment fragment, String innerCode, String stockCode, String stockName, String stockMark,
            int rectId, int autoType, String tag) {
        // The static rateEnabled flag lets only one load request through until other code clears
        // it. The start date is the timestamp of imageData's first element, so imageData must be
        // non-null and non-empty.
        if (StockDisplayUtils.rateEnabled) {
            return;
        }
        StockDisplayUtils.rateEnabled = true;
        ActivityRequestContext request = ActivityRequestContextFactory.createWithStartDate(rectId, innerCode, stockCode, stockName,
                stockMark, imageData.elementAt(0).getTimestamp(), autoType);
        request.setTag(TextUtils.isEmpty(tag) ? "load" : tag);
        fragment.addRequestToRequestCache(request);
    }

    /**
     * Null-checks each view, so it is safe to call before the views are bound.
     */
    public void requestLayoutAll() {
        if (timeImage != null) {
            timeImage.requestLayout();
        }
        if (waterLine != null) {
            waterLine.requestLayout();
        }
        if (indexView != null) {
            indexView.requestLayout();
        }
    }

    /**
     * Turns off the index line before rebuilding the rect and reapplying data.
     */
    public void reloadTime(int timetype) {
        this.timeImage.setDrawIndexLine(false);
        reloadImage(timetype);
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * Takes a pixel size; the init methods pass textSize (10) converted from sp.
     */
    public void setTextSizeAll(int textSize) {
        if (this.waterLine != null) {
            this.waterLine.setTextSize(textSize);
        }
        if (this.timeImage != null) {
            this.timeImage.setTextSize(textSize);
        }
        if (this.indexView != null) {
            this.indexView.setTextSize(textSize);
        }
    }
}
