/*
 * Drives a stock chart made of a TimeImageView, WaterLineView and IndexView inside two layout
 * containers. bindViews stores the views, and setupChart stores the context and screen metrics;
 * both must run before setData, reloadChart or postRefresh, which use those fields. Each layout
 * pass goes through computeLayout: it takes the cached chartRect, or rebuilds it in
 * computeChartRect when it is null, then splits it into four rects that it sends to the views. The
 * static QuoteSpreadState.isSpread flag, flipped by toggleExpand, and the market-data permission
 * flags decide how much width the chart loses to side panels.
 */
package com.talrevel.base.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.base.R;
import com.talrevel.base.util.ScreenUtils;
import com.norrira.base.util.MarketUtils;
import com.norrira.base.util.QuoteSpreadState;
import com.norrira.base.util.StockColorUtils;
import com.norrira.base.chart.MarketInfo;
import com.norrira.base.listener.StockChangeListener;
import com.norrira.base.listener.StockInfoListener;
import com.norrira.base.view.IndexView;
import com.norrira.base.view.TimeImageView;
import com.norrira.base.view.WaterLineView;

/**
 * 股票图表控制器，管理分时/K线图、水位线、指标视图的布局计算与数据刷新。
 */
public class StockChartController {

    // 主线程 Handler，用于延迟刷新控件布局
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 核心控件引用
    private TimeImageView timeImageView;      // 分时/K线图绘制控件
    private WaterLineView waterLineView;      // 水位线绘制控件
    private IndexView indexView;              // 指标线绘制控件
    private RelativeLayout imageLayout;       // 图表整体布局容器
    private FrameLayout chartContentLayout;   // 图表内容区域布局
    private ImageView marketSwitchBtn;        // 市场展开/收起切换按钮

    // 当前图表的绘制矩形，为 null 时重新计算
    private Rect chartRect;

    // 当前绘制的图像数据
    private MarketInfo currentImage;

    // 上下文与屏幕参数
    private Context context;
    /**
     * Filled lazily in computeChartRect or by setupChart. Its density gives the 280dp fallback
     * height.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Used as the width when TimeImageView reports no usable width.
     */
    private int screenWidth;
    private int screenType = 1;               // 1=竖屏, 2=横屏
    /**
     * Stays at 5 raw px until setupChart replaces it with ceil(5dp), e.g. 14 at density 2.75.
     */
    private int padding = 5;                  // 图表左右内边距（dp转px后存储）
    private int textSize;                     // 当前使用的文字大小（px）
    private String stockMarket;               // 当前市场标识
    /**
     * These three flags feed needsRightPanel and bindMarketSwitch; resetFlags restores these
     * defaults.
     */
    private boolean hkLevel2 = false;         // 是否为港股二档行情标识
    private boolean canViewHKLevel2 = true;   // 是否可查看港股二档数据
    private boolean hasUSLevel = false;       // 是否有美股盘口权限

    /**
     * 选项卡颜色切换工具方法：将选中项设为高亮色，其余设为普通色。
     */
    public static void selectTabColor(Activity activity, int index, int[] ids) {
        // An index outside 0..ids.length-1 leaves every tab in the second color. Each id must
        // resolve to a TextView or the cast fails.
        for (int i = 0; i < ids.length; i++) {
            if (index == i) {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(R.color.base_color_target_text));
            } else {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(R.color.base_color_second_text));
            }
        }
    }

    /** 默认不在右侧预留空间展示表格 */
    protected boolean reserveRightSpace = false;

    /**
     * 刷新图表：同一数据时仅重绘，否则重新计算布局后重绘。
     */
    private void refreshDisplay(boolean isIndexUpdate) {

        // A full pass remaps the draw type and rebuilds the layout. An index update only hands the
        // new data to TimeImageView. currentImage must be non-null here, which setData ensures.
        if (!isIndexUpdate) {
            int drawType = StockColorUtils.getDrawType(currentImage.imageType());
            // 同步绘制类型，并重置图表矩形
            waterLineView.setChartType(drawType, currentImage);
            timeImageView.setDrawType(drawType);
            // Clearing the cache forces computeChartRect to measure again instead of returning the
            // old rect.
            chartRect = null;
            // 根据新数据计算各子区域的坐标矩形
            computeLayout(drawType);
            // 设置图像数据到 TimeImageView
            timeImageView.updateImage(currentImage,isIndexUpdate);
            // 重绘主图与水位线
            waterLineView.invalidate();
            timeImageView.invalidate();
        } else {
            // No relayout on this path: the existing rects are reused and a redraw is queued
            // through postInvalidate.
            timeImageView.updateImage(currentImage,isIndexUpdate);
            timeImageView.postInvalidate();
        }
    }

    /**
     * 根据图表类型计算四个绘制区域的矩形（Rect）：
     * leftRect  - 左侧区域
     * rightRect - 右侧区域
     * iRect     - 主图区域
     * bRect     - 底部区域
     */
    private void computeLayout(int drawType) {
        // The Paint is only used to measure the font height for the landscape top margin.
        Paint p = new Paint();
        p.setTextSize(textSize);
        // 计算画布可用矩形
        chartRect = computeChartRect(p, drawType);

        // 各区域初始矩形均从 chartRect 派生
        Rect leftRect = new Rect(chartRect);
        Rect rightRect = new Rect(chartRect);
        Rect iRect = new Rect(chartRect);
        Rect bRect = new Rect(chartRect);

        int textHeight;
        // These types let the bottom region run to chartRect.right. Other types stop it at
        // rightRect.left. Example with padding 15 and chartRect (16,1,1079,839): leftRect spans
        // 15..30, rightRect starts at 1064, and iRect is (30,15,1064,839) in portrait.
        if (drawType == 0 || drawType == 18 || drawType == 19 || drawType == 22) {
            // 类型 0/18/19/22：底部区域横跨至右边缘
            leftRect.left = padding;
            leftRect.right = leftRect.left + padding;
            rightRect.left = chartRect.right - padding;

            bRect.left = leftRect.right;
            // bRect keeps chartRect.bottom as its bottom, so with top set to the same value it has
            // zero height and iRect reaches all the way down.
            bRect.top = chartRect.bottom;
            bRect.right = chartRect.right;

            if (screenType == 2) {
                // 横屏：主图顶部预留一行文字高度
                textHeight = StockColorUtils.getFontHeight(p);
                // In landscape, iRect starts one text line down, leaving room for a caption above
                // the plot.
                iRect.top = textHeight;
            } else {
                // 竖屏：主图顶部留出内边距
                textHeight = padding;
                rightRect.left = chartRect.right - padding;
                iRect.top = padding;
            }
            iRect.left = leftRect.right;
            iRect.right = rightRect.left;
            iRect.bottom = bRect.top;


        } else {
            // 其他类型：底部区域右侧止于右侧区域
            leftRect.left = padding;
            leftRect.right = leftRect.left + padding;
            rightRect.left = chartRect.right - padding;

            if (screenType == 2) {
                textHeight = StockColorUtils.getFontHeight(p);
                iRect.top = textHeight;
            } else {
                textHeight = padding;
                iRect.top = padding;
                rightRect.left = chartRect.right - padding;
            }
            bRect.left = leftRect.right;
            bRect.top = chartRect.bottom;
            bRect.right = rightRect.left;

            iRect.left = leftRect.right;
            iRect.right = rightRect.left;
            iRect.bottom = bRect.top;
        }

        // 将计算好的矩形下发给各绘制组件
        waterLineView.setRects(leftRect, rightRect, iRect, bRect);
        timeImageView.setRects(leftRect, rightRect, iRect, bRect);
        indexView.setImageRect(iRect);
    }

    /**
     * 计算图表主绘制矩形（chartRect），考虑：
     * - 横竖屏方向
     * - 是否在右侧预留表格空间
     * - 是否需要右侧面板而缩减宽度
     * - TimeImageView 给出的实际尺寸（imageHeight/imageWidth）
     */
    private Rect computeChartRect(Paint p, int drawType) {
        // A non-null chartRect is returned as is; callers null it first to force a rebuild.
        if (chartRect == null) {
            if (displayMetrics == null && context != null) {
                displayMetrics = context.getResources().getDisplayMetrics();
            }
            // The portrait container height is a fixed 260dp, e.g. 780 px at density 3.
            int height = (int) Math.ceil(260 * ScreenUtils.getDisplayMetrics().density);
            int width = screenWidth;
            Rect r;
            if (screenType == 2) {

                int infoheight;
                height = context.getResources().getDisplayMetrics().heightPixels;
                width = context.getResources().getDisplayMetrics().widthPixels;
                // Landscape reserves 50dp at the bottom and the info header height.
                int bottom = (int) Math.ceil(50 * ScreenUtils.getDisplayMetrics().density);

                infoheight = context.getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height);
                final int top = 0;
                // Only the first matching branch applies. When expanded, only 5dp is removed. A
                // right panel or draw type 1 removes 106dp plus 5dp, e.g. 318+15=333 px at density
                // 3. Otherwise only inset markets lose 5dp.
                if (QuoteSpreadState.isSpread && drawType != 1) {
                    width -= (int) Math.ceil(5 * ScreenUtils.getDisplayMetrics().density);
                }else if (needsRightPanel(drawType))
                { //横屏的时候如果左右都有展示留出中间位
                    width -= (int) Math.ceil(106 * ScreenUtils.getDisplayMetrics().density);
                    width -= (int) Math.ceil(5 * ScreenUtils.getDisplayMetrics().density);
                }else if (drawType == 1)
                { //横屏的时候如果左右都有展示留出中间位
                    width -= (int) Math.ceil(106 * ScreenUtils.getDisplayMetrics().density);
                    width -= (int) Math.ceil(5 * ScreenUtils.getDisplayMetrics().density);
                }
                else if (!MarketUtils.isNoInsetMarket(stockMarket)) {
                    width -= (int) Math.ceil(5 * ScreenUtils.getDisplayMetrics().density);
                }

                // No-inset markets lose an extra 30dp of height.
                if (MarketUtils.isNoInsetMarket(stockMarket))
                    height = height - bottom  - infoheight - top -(int)Math.ceil(30 * ScreenUtils.getDisplayMetrics().density);//infoheight 头部高度 ;
                else
                    height = height - bottom  - top  - infoheight - 0;
                boolean viewHas = reserveRightSpace;
                int showWidth = width;
                // The table reserve of 111dp only narrows the drawn width, not the width used
                // above.
                if(viewHas){//右侧表格预留
                    showWidth = width - (int) Math.ceil(111 * ScreenUtils.getDisplayMetrics().density);
                }
                r = new Rect(0, 0, showWidth, height);
            } else {
                int left = (int) Math.ceil(5 * ScreenUtils.getDisplayMetrics().density); //左侧偏移 5dp
                // In portrait, the right panel costs 100dp of width.
                if (needsRightPanel(drawType)) {
                    width -= (int) Math.ceil(100 * ScreenUtils.getDisplayMetrics().density);
                }

                // No-inset markets start at x=0; others keep the 5dp left offset.
                if (MarketUtils.isNoInsetMarket(stockMarket))
                    r = new Rect(0, 0, width, height);
                else
                    r = new Rect(left, 0, width, height);
            }
            // The containers take the size just computed, but the image layout always spans the
            // full screen width.
            chartContentLayout.getLayoutParams().height = r.height();
            chartContentLayout.getLayoutParams().width = r.width();

            imageLayout.getLayoutParams().height = r.height();
            imageLayout.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;

            // The returned rect follows TimeImageView's own size, so the size computed above only
            // sizes the containers.
            if (timeImageView != null) {
                height = timeImageView.getImageHeight() - padding;
                width = timeImageView.getImageWidth();
            }
            // Before its first layout the view reports 0, so 0 minus padding is at most 150 and
            // the height falls back to 280dp, e.g. 840 px at density 3.
            if (height <= 150) {
                height = (int) Math.ceil(280 * displayMetrics.density);
            }
            if (width <= 0) {
                width = screenWidth;
            }
            // Starting at padding and insetting by 1 gives (padding+1, 1, width-1, height-1).
            r = new Rect(padding, 0, width, height);
            r.inset(1, 1);
            return r;
        }
        else
            return chartRect;

    }

    /**
     * 判断新旧两个 MarketInfo 是否指向同一只股票及同一图像类型，
     * 用于判断是否需要清空数据重新绘制。
     */
    private static boolean isSameImage(MarketInfo old,
                                       MarketInfo newImage) {
        // Missing data on either side always counts as a new image.
        if (old == null || newImage == null) {
            return false;
        } else {
            // Going from empty to non-empty data forces a full relayout even for the same stock.
            if (old.size() == 0 && newImage.size() != 0)
                return false;
            else
                return old.innerCode().equals(newImage.innerCode()) && old.imageType() == newImage.imageType();
        }
    }

    /** 创建一个新的 StockChartController 实例（静态工厂方法） */
    public static StockChartController create() {
        return new StockChartController();
    }

    /** 清空当前图像数据，重置图表矩形 */
    private void clearImage() {
        // This does nothing without an image, so views are reset once. Unlike clearData, it also
        // drops chartRect and resets WaterLineView.
        if (currentImage != null) {
            currentImage = null;
            chartRect = null;
            waterLineView.reset();
            timeImageView.clearImage();
        }
    }

    /** 统一设置各图表控件的文字大小（单位 px） */
    private void applyTextSize(int size) {
        // Stored so computeLayout's Paint measures text at the same size as the views. Views not
        // yet bound are skipped.
        this.textSize = size;
        if (waterLineView != null) {
            waterLineView.setTextSize(size);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }


    /**
     * 设置或更新图表显示的数据，包含：
     * - 判断是否需要清空旧数据（股票切换时）
     * - 数据非空时触发重绘或重新布局
     */
    public void setData(MarketInfo data) {
        // Null input is ignored and the current image stays displayed.
        if (data == null) {
            return;
        }

        boolean sameImage = (currentImage != null) && isSameImage(currentImage, data);

        // This must run before the assignment below, because clearImage nulls currentImage and
        // acts only while it is set.
        if (!sameImage) {
            clearImage();
        }
        currentImage = data;

        // The same stock and image type only refresh data; anything else rebuilds the layout.
        if (sameImage)
            refreshDisplay(true);
        else
            refreshDisplay(false);



    }

    /**
     * 通过修改 LayoutParams 的 topMargin 调整市场展开/收起按钮在顶部的位置。
     */
    public void setSwitchBtnTopMargin(ImageView imageView, float offsetDp) {
        // The view must sit in a FrameLayout. All margins are replaced, so left, right and bottom
        // become 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.setMargins(0, ScreenUtils.dp2px(offsetDp), 0, 0);
        imageView.setLayoutParams(params);
    }

    /** 设置当前屏幕类型（1=竖屏, 2=横屏） */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * 根据图表类型和屏幕方向控制指定视图的展示
     *
     * @param view 目标视图
     * @param type 图表类型
     */
    public void updateTargetLayoutVisibility(View view , int type) {
        // Types 0/18/22/23 always hide the view. Other types show it only in landscape.
        if (type == 0 || type == 18 || type == 22 || type == 23) {
            view.setVisibility(View.GONE);
        }else {
            if (screenType == 2) {
                view.setVisibility(View.VISIBLE);
            }
            else{
                view.setVisibility(View.GONE);
            }
        }

    }

    /** 绑定图表相关控件引用，完成各组件间的数据通道连接 */
    public void bindViews(RelativeLayout layout, FrameLayout contentLayout,
                          StockChangeListener quoteInfo, StockInfoListener kLineForQuotation,
                          TimeImageView timeView, WaterLineView waterLineView,
                          IndexView indexView, String market) {
        // These fields are dereferenced without checks by setupChart, refreshDisplay and
        // clearData, so binding must come first.
        this.timeImageView = timeView;
        this.waterLineView = waterLineView;
        this.indexView = indexView;
        this.imageLayout = layout;
        this.chartContentLayout = contentLayout;
        // 将行情数据接口赋予 IndexView（指标线）
        indexView.setQuoteInfo(quoteInfo);

        // 保存市场标识
        this.stockMarket = market;

        // 将指标视图、K线数据接口赋予 TimeImageView
        timeView.setQuoteIndexLine(indexView);
        timeView.setQuoteKLine(kLineForQuotation);

        timeView.setDrawTarget(2);



    }

    /** 根据 K 线图像更新图表，若不匹配指定股票则忽略 */
    public void updateImageIfMatch(MarketInfo info, String innerCode, int stockType) {
        // Null input leaves the chart unchanged.
        if (info == null) return;

        // innerCode 不为 null 时才做匹配校验
        if (innerCode != null && !innerCode.equals(info.innerCode())) {
            return;
        }

        // Empty data clears the chart. Since currentImage becomes null, the next non-empty data
        // takes the full-relayout path.
        if (info.size() == 0)
            clearData();
        else
            setData(info);
    }


    /** 重新加载并初始化图表布局，清除残留数据后重建 */
    public void reloadChart(int timeType, Context context) {
        // Clearing first and nulling chartRect makes setupChart lay out from scratch.
        clearData();
        chartRect = null;
        setupChart(timeType, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.invalidate();
    }

    /**
     * 判断当前是否需要右侧面板：
     * - 市场支持，或具备港股二档/美股盘口权限
     * - 绘制类型不为 1
     * - 当前未处于展开状态
     */
    public boolean needsRightPanel(int drawType) {
        // For example, a supported market with draw type 0 needs the panel only while not
        // expanded. Draw type 1 never does.
        return (MarketUtils.supportsQuotePanel(stockMarket) || (hkLevel2 && canViewHKLevel2) || hasUSLevel)
                && drawType != 1
                && !QuoteSpreadState.isSpread;
    }

    /** 清空图表数据，清除绘制内容但保留控件结构 */
    public void clearData() {
        // chartRect is kept here. A later setData still rebuilds it, because a null currentImage
        // sends it down the full path.
        if (currentImage != null) {
            currentImage = null;
            timeImageView.clearImage();
            timeImageView.invalidate();
            indexView.clearIndex();
        }
    }

    /**
     * 切换展开/收起状态，同时更新切换按钮图标和图表布局。
     */
    public void toggleExpand(int timeType) {
        // The flag is static, so toggling affects every controller reading QuoteSpreadState.
        // bindMarketSwitch must have set marketSwitchBtn first.
        if (QuoteSpreadState.isSpread) {
            QuoteSpreadState.isSpread = false;
            marketSwitchBtn.setImageResource(R.mipmap.base_market_quote_close);
        } else {
            QuoteSpreadState.isSpread = true;
            marketSwitchBtn.setImageResource(R.mipmap.base_market_quote_expand);
        }
        // The relayout is delayed so the chart width is recomputed for the new expand state.
        requestLayoutAll();
        postRefresh(timeType);
    }

    /** 返回图表固定高度（单位 px），即 326dp 对应的像素值 */
    public int getFixedHeight() {
        // For example, 978 px at density 3.
        return (int) Math.ceil(326 * ScreenUtils.getDisplayMetrics().density);
    }

    /**
     * 绑定市场展开/收起切换按钮：
     * - 控制可见性（类型 0/18/22 且有权限时显示）
     * - 根据当前展开状态切换图标
     */
    public void bindMarketSwitch(ImageView switchBtn, int timeType, String stockMarket) {
        // Kept so toggleExpand can swap the icon later.
        marketSwitchBtn = switchBtn;
        // The button needs a supported market or a permission flag, plus type 0, 18 or 22. This
        // check uses the stockMarket parameter, not the field.
        boolean showBtn = (MarketUtils.supportsQuotePanel(stockMarket)
                || (hkLevel2 && canViewHKLevel2)
                || getHasUSLevel())
                && (timeType == 0
                || timeType == 18
                || timeType == 22);
        if (showBtn) {
            switchBtn.setVisibility(View.VISIBLE);
            if (QuoteSpreadState.isSpread) {
                switchBtn.setImageResource(R.mipmap.base_market_quote_expand);
            } else {
                switchBtn.setImageResource(R.mipmap.base_market_quote_close);
            }

            // Showing the button schedules a relayout so the width matches the current expand
            // state.
            requestLayoutAll();
            postRefresh(timeType);
        } else {
            switchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图表：根据图表类型重新计算布局区域，绑定控件 Rect，
     * 并将文字大小下发各控件。
     */
    public void setupChart(int chartType, Context context) {
        // Any exception, such as a null context or an unbound view, is printed and leaves the
        // previous layout in place.
        try {
            this.context = context;
            displayMetrics = context.getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            // Padding becomes 5dp rounded up, e.g. 15 px at density 3.
            padding = (int) Math.ceil(5 * displayMetrics.density);

            // 将图表类型映射为绘制类型
            int mappedType = StockColorUtils.getDrawType(chartType);

            // 同步给水位线控件
            waterLineView.setChartType(mappedType, currentImage);
            timeImageView.setIsShowAverageLine(true);
            // The text size is set before computeLayout because its Paint reads textSize.
            applyTextSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));

            // chartRect is only rebuilt if callers have nulled it beforehand.
            computeLayout(mappedType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 是否可查看港股二档行情 */
    public boolean getCanViewHKLevel2() {
        return canViewHKLevel2;
    }

    /** 设置是否可查看港股二档行情 */
    public void setCanViewHKLevel2(boolean v) {
        canViewHKLevel2 = v;
    }

    /** 是否配置了港股二档数据权限 */
    public boolean getHkLevel2() {
        return hkLevel2;
    }

    /** 设置港股二档权限标识 */
    public void setHkLevel2(boolean v) {
        hkLevel2 = v;
    }

    /** 是否有美股买卖档权限 */
    public boolean getHasUSLevel() {
        return hasUSLevel;
    }

    /** 设置美股买卖档权限标识 */
    public void setHasUSLevel(boolean v) {
        hasUSLevel = v;
    }

    /** 触发三个主要绘制控件的布局重新测量 */
    public void requestLayoutAll() {
        if (timeImageView != null) timeImageView.requestLayout();
        if (waterLineView != null) waterLineView.requestLayout();
        if (indexView != null) indexView.requestLayout();

    }

    /** 重置港股/美股相关标识位为初始状态 */
    public void resetFlags() {
        hkLevel2 = false;
        canViewHKLevel2 = true;
        hasUSLevel = false;
    }

    /**
     * 延迟 200ms 重新配置图表布局并刷新绘制。
     */
    public void postRefresh(final int timeType) {
        // Runs 200ms later on the main looper, using the context saved by the last setupChart
        // call.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清除已有矩形，强制 computeLayout 重新计算
                chartRect = null;
                setupChart(timeType, context);
                timeImageView.updateImage(currentImage,false);
                timeImageView.setDrawIndexLine(false);
                timeImageView.invalidate();
                waterLineView.invalidate();
            }
        }, 200);
    }

    /** 在指定类型与图像数据下初始化图表 */
    public void setupWithImage(int timeType, MarketInfo info, Context context) {
        // The new data is assigned directly, skipping the isSameImage check and clearImage, so
        // setupChart passes it straight to WaterLineView.
        chartRect = null;
        currentImage = info;
        setupChart(timeType, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.updateImage(info,false);
        timeImageView.invalidate();
    }




}
