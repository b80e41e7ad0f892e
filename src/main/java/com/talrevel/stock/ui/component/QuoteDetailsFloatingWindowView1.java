/*
 * Drives a floating info panel shown while a stock chart is being touched. bindTouchData takes the
 * touched point and formats its prices, change, volume and turnover into a fixed set of
 * title/value TextViews. It relabels those views for intraday-style charts versus candle charts,
 * and for portrait versus landscape. setWindowVisible resizes the inner container for the current
 * orientation through setChangeView and, when the panel was hidden, calls positionAndShow to place
 * it above the anchor image recorded by setAnchorViews. setAnchorViews, and in landscape
 * setScrollViewSlideY, must run before the panel is first shown, because positionAndShow reads the
 * fields they set. Tapping the panel hides it and then notifies the registered
 * FloatingWindowClickListener.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

/**
 * 功能 ：K线触摸悬浮信息布局
 **/
public class QuoteDetailsFloatingWindowView1 extends LinearLayout {

    /**
     * Callback for a tap on the panel; it is invoked after the panel has already been set to GONE.
     */
    public interface FloatingWindowClickListener {
        void onWindowClick();
    }

    private View imageLayout;
    private View horizontalStockList;
    private int screenHeight;//屏幕高度
    private int popupY;//点击长按弹出框的Y坐标
    private int pendingHeight;
    /**
     * Read from the anchor image's MarginLayoutParams in setAnchorViews and subtracted in
     * positionAndShow.
     */
    private int imageTopMargin;//点击长按弹出框的图片区域顶部Margin
    private int toolbarHeight;//toolbar标题高度
    /**
     * Pixel height written by setChangeView (80dp in portrait, 38dp in landscape), so
     * positionAndShow can lift the panel by its own height.
     */
    private int layoutHeight;//弹框的布局高度
    /**
     * Used only by the landscape branch of positionAndShow, in place of toolbarHeight.
     */
    private int scrollSlideY;//滚动页面距离顶部的距离
    private boolean isFlagged;

    /**
     * Holds 1 for portrait and 2 for landscape, as passed by setWindowVisible; it starts at 0, so
     * the first setChangeView call always applies.
     */
    private int mIsPortraitScreen;//记录当前横竖屏的状态，避免重复修改布局高度

    private Context context;

    /**
     * Made visible in bindTouchData for mainland markets when currentMinutesType is 1.
     */
    ImageView verical_cang_wei_img;
    private TextView touch_time;
    private TextView touch_price_title;
    private TextView touch_price;
    private TextView touch_average_price_title;
    private TextView touch_average_price;
    private TextView touch_UpDownRate_title;
    private TextView touch_UpDownRate;
    private TextView touch_preclosepx_title;
    private TextView touch_preclosepx_txt;
    private TextView touch_minimum_price_title;
    private TextView touch_minimum_price;
    private TextView touch_turnover_title;
    private TextView touch_turnover;
    /**
     * The panel container; its visibility is the panel's shown state, and it stays null until
     * onFinishInflate binds it, hence the null check in setWindowVisible.
     */
    ConstraintLayout k_line_touch_llayout;

    /**
     * 点击事件回调
     */
    private FloatingWindowClickListener mFWVOnCLickListener;

    /**
     * 点击事件
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reacts only to the container's id; the panel is hidden before the listener runs, so
            // the listener sees it already gone.
            try {
                int id = view.getId();
                if (id == R.id.k_line_touch_llayout) {
                    setWindowVisible(false,false);
                    if (mFWVOnCLickListener != null) {
                        mFWVOnCLickListener.onWindowClick();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each constructor inflates the panel layout first and stores the context afterwards.
     */
    public QuoteDetailsFloatingWindowView1(Context context) {
        super(context);
        initCustomView(context);
        this.context = context;
    }

    /**
     * Attaching to this view (attachToRoot true) makes the inflated children findable through this
     * view's findViewById.
     */
    private void initCustomView(Context context) {
        // 初始化视图
        LayoutInflater.from(context).inflate(R.layout.quotes_floating_window_layout_new, QuoteDetailsFloatingWindowView1.this, true);
    }

    /**
     * 切换浮动框布局
     * 根据横竖屏修改布局高度和时间的显示
     */
    private void setChangeView(int isPortraitScreen) {
        // Skips the layout change while the orientation code is unchanged, so repeated shows
        // during a drag do not rewrite the height each time.
        if (mIsPortraitScreen == isPortraitScreen) {
            return;
        }
        mIsPortraitScreen = isPortraitScreen;

        //竖屏显示头部日期布局
        if (1 == isPortraitScreen) {
            // Mutates the container's current LayoutParams in place; the cast expects its parent
            // to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) k_line_touch_llayout.getLayoutParams(); //取当前的布局参数
            // 80dp converted to pixels, e.g. 240 px at density 3.0, which is also stored as
            // layoutHeight for positioning.
            linearParams.height = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            touch_time.setVisibility(View.VISIBLE);
            layoutHeight = linearParams.height;
        } else {//横屏隐藏头部日期布局
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) k_line_touch_llayout.getLayoutParams(); //取当前的布局参数
            // 38dp converted to pixels, e.g. 114 px at density 3.0; the time row is hidden to fit
            // this shorter panel.
            linearParams.height = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
            touch_time.setVisibility(View.GONE);
            layoutHeight = linearParams.height;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The container gets the shared click listener so a tap anywhere on it closes the panel.
        k_line_touch_llayout = (ConstraintLayout) findView(R.id.k_line_touch_llayout);
        k_line_touch_llayout.setOnClickListener(onClickListener);
        verical_cang_wei_img=findView(R.id.verical_cangwei_img);
        touch_time = findView(R.id.touch_time);
        touch_price_title = findView(R.id.touch_price_title);
        touch_price = findView(R.id.touch_price);
        touch_average_price_title = findView(R.id.touch_average_price_title);
        touch_average_price = findView(R.id.touch_average_price);
        touch_UpDownRate_title = findView(R.id.touch_UpDownRate_title);
        touch_UpDownRate = findView(R.id.touch_UpDownRate);
        touch_preclosepx_title = findView(R.id.touch_preclosepx_title);
        touch_preclosepx_txt = findView(R.id.touch_preclosepx_txt);
        touch_minimum_price_title = findView(R.id.touch_minimum_price_title);
        touch_minimum_price = findView(R.id.touch_minimum_price);
        touch_turnover_title = findView(R.id.touch_turnover_title);
        touch_turnover = findView(R.id.touch_turnover);

        // Starts in the portrait layout; setWindowVisible switches to landscape later if needed.
        setChangeView(1);
    }

    /**
     * 从父级view里面查找子view
     */
    public <TT> TT findView(int id) {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (TT) findViewById(id);
    }

    /**
     * 设置window所处的状态
     *
     * @param isAppear     是否显示
     * @param showTwoView 是否显示两个控件
     */
    public void setWindowVisible(boolean isAppear, boolean showTwoView) {
        // Guards calls made before onFinishInflate has bound the container.
        ViewGroup viewGroup = k_line_touch_llayout;
        if (viewGroup == null) {
            return;
        }
        if (isAppear) {
            // Orientation is read on every show, so a rotation between touches re-applies the
            // matching height and time row.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏显示头部日期布局
                setChangeView(1);
            } else {//横屏隐藏头部日期布局
                setChangeView(2);
            }

            if (showTwoView) {
                showSecondaryInfo();
            } else {
                hideSecondaryInfo();
            }
            //布局不可见时定位并显示
            if (viewGroup.getVisibility() != View.VISIBLE) {
                // While a drag continues the panel is already visible, so its position is fixed
                // when it first appears and later calls only refresh the size and texts.
                positionAndShow();
            }
        } else {
            // Hiding only sets GONE; the next show re-runs positionAndShow because the panel is no
            // longer visible.
            viewGroup.setVisibility(GONE);
        }
    }

    private void showSecondaryInfo() {

    }

    private void hideSecondaryInfo() {

    }

    /**
     * For market types "6" and "8" the view shows "--" and keeps its previous colour; otherwise
     * the colour comes from StockDisplayUtils.riseFallColorInt applied to value.
     */
    public void setColoredText(TextView textView, String content, int value, String markType) {
        //市场6和8不显示颜色
        if ("6".equals(markType) || "8".equals(markType)) {
            textView.setText("--");
        } else {
            textView.setText(content);
            int color = StockDisplayUtils.riseFallColorInt(value);
            textView.setTextColor(color);
        }
    }

    /**
     * 隐藏悬浮视图
     */
    public void hideWindow() {
        setWindowVisible(false,false);
    }

    /**
     * 记录工具条高度、图片区域及其顶部Margin、横向股票列表，用于定位悬浮窗口
     */
    public void setAnchorViews(int toolbarHeights, View clickImg,View horizontal_stock_list) {
        // clickImg must carry MarginLayoutParams; the stored views are read by positionAndShow,
        // which cannot run before this has been called.
        toolbarHeight = toolbarHeights;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clickImg.getLayoutParams();
        imageTopMargin = layoutParams.topMargin;
        screenHeight = DensityUtils.getScreenHeight(clickImg.getContext());
        imageLayout = clickImg;
        this.horizontalStockList=horizontal_stock_list;
    }

    /**
     * Places the container relative to the anchor image's on-screen position, moving it up by the
     * panel height and by either the toolbar height (portrait) or the scroll offset (landscape),
     * plus the image's top margin.
     */
    public void positionAndShow() {
        int[] location = new int[2];
        //获取控件在屏幕中的x、y坐标
        imageLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int checkedY;
        int orientation = getResources().getConfiguration().orientation;
        //竖屏返回动态指标浮动弹框y轴
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: anchor y 900, layoutHeight 240, toolbarHeight 150, imageTopMargin 30 gives
            // 900 - 240 - 150 - 30 = 480.
            checkedY = y-layoutHeight- toolbarHeight - imageTopMargin;
            popupY=checkedY;
        } else {
            // Example: anchor y 600, layoutHeight 114, scrollSlideY 200, imageTopMargin 30 gives
            // 600 - 114 - 200 - 30 = 256.
            checkedY = y-layoutHeight- scrollSlideY- imageTopMargin;
            popupY=checkedY;
        }
        int hei = checkedY;
        int horizontal_stock_list_visibility=horizontalStockList.getVisibility();
        int jx=0;
        // The anchor's x is used only while the horizontal stock list is visible; otherwise x
        // stays 0.
        if(horizontal_stock_list_visibility==VISIBLE){
            jx=x;
        }
        // The computed x and y are handed to CommonUtils.setViewLocation before the container is
        // made visible.
        CommonUtils.setViewLocation(k_line_touch_llayout, jx, hei);
        k_line_touch_llayout.setVisibility(VISIBLE);
    }

    /**
     * Returns true only for request ids 453 to 457 inclusive; bindTouchData uses this to choose
     * the period time format over the single-day format.
     */
    public boolean isSpecialRequestId(int requestId) {
        switch (requestId) {
            case 453:
            case 454:
            case 455:
            case 456:
            case 457: {
                return true;
            }
        }
        return false;
    }

    /**
     * 填充数据，设置颜色
     */
    public void bindTouchData(IEntityData imageEntity, IElementData stockEntity,
                              int currentMinutesType, int requestId, String markType) {

        // A null point returns without touching the panel. Any other failure, such as a null
        // imageEntity, is caught at the end of the method and leaves the remaining texts
        // unchanged.
        if (stockEntity==null){
            return;
        }
        int point=0;
        long currentData;
        long high;
        long low;
        long pre;
        long open;
        long nowVol;
        long turnoverPrice;
        try {
            //小数点位数
            point = imageEntity.getPoint();
            //如果是大陆市场则展示仓位
            if(MarketTypeUtil.isMainlandMarket(markType) && currentMinutesType == 1){
                verical_cang_wei_img.setVisibility(VISIBLE);
            }
            //分时类图表
            if (currentMinutesType == 0
                    || currentMinutesType == 18
                    || currentMinutesType == 22
                    || currentMinutesType == 23) {
                // In this branch (chart types 0, 18, 22 and 23) the previous close comes from
                // imageEntity rather than from the touched point; every other type takes the
                // candle branch below.
                currentData = stockEntity.getClose();//收盘
                pre = imageEntity.lastClosePrice();
                nowVol = stockEntity.getVol();//成交量

                // Difference in raw integer units. The long is kept for the rate calculation, and
                // its int cast drives the change text and colours.
                long douChazhi=currentData-pre;//点差值
                int roundDou = (int) douChazhi;
                turnoverPrice = stockEntity.getTurnover();//成交额
                String nowPoint = StockDisplayUtils.formatFloatDecimals(currentData, point);//最后成交价
                String fluctuateText = StockDisplayUtils.formatFloatDecimals(roundDou, point);
                // The rate is scaled by 100 and by 1000 before integer division, e.g. close 1050,
                // pre 1000 gives 50 * 100000 / 1000 = 5000. A pre of 0 throws ArithmeticException,
                // which the catch at the end absorbs.
                String fluctuateRateText = StockDisplayUtils.formatPercent((douChazhi*100*1000)/pre, true);

                if (!MarketTypeUtil.isUsMarket(markType)) {//不是美股
                    // Outside the US market the volume is divided by 100, plus
                    // StockDisplayUtils.roundUpDigit of the volume divided by 10, e.g. 12345 gives
                    // 123 plus roundUpDigit(1234).
                    nowVol = nowVol/100 + StockDisplayUtils.roundUpDigit(nowVol/10);
                }
                String fixNowVol = StockDisplayUtils.formatCompactNumberLong(nowVol);
                String fixTurnover = StockDisplayUtils.formatCompactNumberLong(turnoverPrice);
                //设置最新界面为可见状态
                setWindowVisible(true, true);
                //修改标题
                touch_price_title.setText("价");
                // Titles are reset on every bind because the candle branch writes different labels
                // into the same views.
                touch_average_price_title.setText("均");
                touch_UpDownRate_title.setText("幅");

                // Skin mode 1 uses white for these two values; any other mode uses colour C1.
                if(MyApplication.SKIN_MODE==1) {
                    touch_preclosepx_txt.setTextColor(getResources().getColor(R.color.white));
                    touch_minimum_price.setTextColor(getResources().getColor(R.color.white));
                }else {
                    touch_preclosepx_txt.setTextColor(context.getResources().getColor(R.color.C1));
                    touch_minimum_price.setTextColor(context.getResources().getColor(R.color.C1));
                }

                //市场8没有额，只有量
                if (!"8".equals(markType)) {
                    touch_preclosepx_title.setText("额");
                    touch_preclosepx_txt.setText(StockDisplayUtils.emptyToDash(fixTurnover));
                    touch_minimum_price_title.setText("量");
                    touch_minimum_price.setText(fixNowVol);
                } else {
                    touch_preclosepx_title.setText("量");
                    touch_preclosepx_txt.setText(fixNowVol);
                    // The second slot is cleared so text from an earlier bind of another market
                    // does not remain.
                    touch_minimum_price_title.setText("");
                    touch_minimum_price.setText("");
                }

                // The last slot has no intraday value and is cleared so candle-mode text does not
                // linger.
                touch_turnover_title.setText("");
                long av = stockEntity.getAverage();
                String showAvString = "";
                int showAvInt = 0;
                // A negative average leaves the string empty, which shows as a dash, and leaves
                // the colour value at 0.
                if (av >= 0) {

                    if (!MarketTypeUtil.isJapanMarket(markType)) {//不是日本
                        // Outside the Japan market the average is divided by 10, plus
                        // StockDisplayUtils.roundUpDigit of the unscaled average, e.g. 10234 gives
                        // 1023 plus roundUpDigit(10234). The scaled value minus pre then drives
                        // the average's colour.
                        av = av / 10 + StockDisplayUtils.roundUpDigit(av);
                    }
                    showAvInt = (int) (av - pre);
                    showAvString = StockDisplayUtils.formatFloatDecimals(av, point);
                }
                // Written in both orientations, but seen only in portrait, where setChangeView
                // keeps the time row visible.
                touch_time.setText(CommonUtils.formatMinuteTime(stockEntity.getTimestamp()));
                touch_price.setText(StockDisplayUtils.stripSignSafe(nowPoint));
                setColoredText(touch_average_price,StockDisplayUtils.emptyToDash(showAvString), showAvInt,markType);
                touch_UpDownRate.setText(StockDisplayUtils.emptyToDash(fluctuateRateText));
                // Price and rate share one colour, taken from the sign of close minus previous
                // close.
                touch_price.setTextColor(StockDisplayUtils.riseFallColorInt(roundDou));
                touch_UpDownRate.setTextColor(StockDisplayUtils.riseFallColorInt(roundDou));
                touch_turnover.setText("");
            } else {// K线图
                String open_point;//开盘
                String high_point;//最高
                String low_point;//最低
                String pre_Point;//前收盘
                String now_point;//收盘
                String fluctuate_Point;//涨跌额
                String fluctuate_Point_rate;//涨跌幅

                // In the candle branch the previous close is the point's own getPreClose, and each
                // price is coloured by its offset from it.
                high = stockEntity.getHigh();//最高
                currentData = stockEntity.getClose();//收盘
                imageEntity.lastClosePrice();
                open = stockEntity.getOpen();//开盘
                low = stockEntity.getLow();//最低
                pre = stockEntity.getPreClose();//前收盘
                nowVol = stockEntity.getVol();//成交量
                turnoverPrice = stockEntity.getTurnover();//成交额

                long douChazhi=currentData-pre;
                int showDouInt=(int)douChazhi;
                // Offsets from the previous close pick each colour, e.g. open 1020 against pre
                // 1000 gives 20, and low 990 gives -10.
                int openInt=(int)(open-pre);
                int highInts=(int)(high-pre);
                int lowInts= (int)(low-pre);
                now_point = StockDisplayUtils.formatFloatDecimals(currentData, point);//收盘
                open_point = StockDisplayUtils.formatFloatDecimals(open, point);//开盘
                high_point = StockDisplayUtils.formatFloatDecimals(high, point);//最高
                low_point = StockDisplayUtils.formatFloatDecimals(low, point);//最低
                fluctuate_Point= StockDisplayUtils.formatFloatDecimals(showDouInt, point);//点差
                pre_Point = StockDisplayUtils.formatFloatDecimals(pre, point);//前收盘
                // Same scaled rate formula as the intraday branch, with the same behaviour when
                // pre is 0.
                fluctuate_Point_rate = StockDisplayUtils.formatPercent((douChazhi*100*1000)/pre, true);//涨跌幅

                if (!MarketTypeUtil.isUsMarket(markType)) {//不是美股
                    nowVol = nowVol/100 + StockDisplayUtils.roundUpDigit(nowVol/10);
                }
                StockDisplayUtils.formatChineseUnit(nowVol);
                String fixTurnover = StockDisplayUtils.formatCompactNumberLong(turnoverPrice);
                int orientation = getResources().getConfiguration().orientation;
                // In portrait the six slots show open, high, rate, close, low and turnover in that
                // order, so the field names no longer match their content.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {//设置成功弹框可见
                    setWindowVisible(true, true);
                    //修改标题
                    touch_price_title.setText("开");
                    touch_average_price_title.setText("高");
                    touch_UpDownRate_title.setText("幅");
                    touch_preclosepx_title.setText("收");
                    touch_minimum_price_title.setText("低");
                    touch_turnover_title.setText("额");
                    //特殊的周期线显示时间区间
                    if (isSpecialRequestId(requestId)) {
                        // Request ids accepted by isSpecialRequestId show a period time; other ids
                        // show a single day.
                        touch_time.setText(CommonUtils.formatPeriodTime(stockEntity.getTimestamp()));
                        //其它周期线显示单个日期
                    } else {
                        touch_time.setText(CommonUtils.formatDayTime(stockEntity.getTimestamp()));

                    }

                    touch_price.setTextColor(StockDisplayUtils.riseFallColorInt(openInt));
                    touch_price.setText(StockDisplayUtils.stripSignSafe(open_point));
                    touch_average_price.setTextColor(StockDisplayUtils.riseFallColorInt(highInts));
                    touch_average_price.setText(StockDisplayUtils.emptyToDash(high_point + ""));
                    // The rate's colour is derived from its formatted text, not from a numeric
                    // difference.
                    touch_UpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(fluctuate_Point_rate));
                    touch_UpDownRate.setText(StockDisplayUtils.emptyToDash(fluctuate_Point_rate));
                    touch_preclosepx_txt.setText(StockDisplayUtils.stripSignSafe(now_point));
                    touch_preclosepx_txt.setTextColor(StockDisplayUtils.riseFallColorInt(showDouInt));
                    touch_minimum_price.setTextColor(StockDisplayUtils.riseFallColorInt(lowInts));
                    touch_minimum_price.setText(StockDisplayUtils.stripSignSafe(low_point));
                    touch_turnover.setText(StockDisplayUtils.emptyToDash(fixTurnover));
                    // Turnover colour follows the skin mode: white for mode 1, C1 otherwise.
                    if(MyApplication.SKIN_MODE==1) {
                        touch_turnover.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        touch_turnover.setTextColor(getResources().getColor(R.color.C1));
                    }
                } else {//横屏
                    //设置成功弹框可见
                    setWindowVisible(true, true);
                    //修改标题
                    touch_price_title.setText("开");
                    // Landscape uses a different slot order (open, close, high, low, rate,
                    // turnover), so the same fields carry different values than in portrait.
                    touch_average_price_title.setText("收");
                    touch_UpDownRate_title.setText("高");
                    touch_preclosepx_title.setText("低");
                    touch_minimum_price_title.setText("幅");
                    touch_turnover_title.setText("额");
                    if (isSpecialRequestId(requestId)) {
                        touch_time.setText(CommonUtils.formatPeriodTime(stockEntity.getTimestamp()));
                    } else {
                        touch_time.setText(CommonUtils.formatDayTime(stockEntity.getTimestamp()));
                    }
                    touch_price.setTextColor(StockDisplayUtils.riseFallColorInt(openInt));
                    touch_price.setText(StockDisplayUtils.stripSignSafe(open_point));
                    touch_UpDownRate.setTextColor(StockDisplayUtils.riseFallColorInt(highInts));
                    touch_UpDownRate.setText(StockDisplayUtils.emptyToDash(high_point + ""));
                    touch_minimum_price.setTextColor(StockDisplayUtils.colorForChangeText(fluctuate_Point_rate));
                    touch_minimum_price.setText(StockDisplayUtils.emptyToDash(fluctuate_Point_rate));
                    touch_average_price.setText(StockDisplayUtils.stripSignSafe(now_point));
                    touch_average_price.setTextColor(StockDisplayUtils.riseFallColorInt(showDouInt));
                    touch_preclosepx_txt.setTextColor(StockDisplayUtils.riseFallColorInt(lowInts));
                    touch_preclosepx_txt.setText(StockDisplayUtils.stripSignSafe(low_point));

                    touch_turnover.setText(StockDisplayUtils.emptyToDash(fixTurnover));
                    if(MyApplication.SKIN_MODE==1) {
                        touch_turnover.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        touch_turnover.setTextColor(getResources().getColor(R.color.C1));
                    }
                }

            }
        } catch (Exception e) {
            // Because setWindowVisible runs before the texts are set, a failure midway can leave
            // the panel shown with some fields updated and others keeping their earlier values.
            e.printStackTrace();
        }
    }

    /**
     * 设置滚动距离顶部的距离
     */
    public void setScrollViewSlideY(int scrollViewSlideY) {
        // Read only by the landscape branch of positionAndShow.
        scrollSlideY = scrollViewSlideY;
    }

    public void setFWVOnCLickListener(FloatingWindowClickListener fwvOnCLickListener) {
        mFWVOnCLickListener = fwvOnCLickListener;
    }

    /**
     * Same inflate-then-store sequence as the single-argument constructor.
     */
    public QuoteDetailsFloatingWindowView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
        this.context = context;
    }

    /**
     * Same inflate-then-store sequence as the other constructors.
     */
    public QuoteDetailsFloatingWindowView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(context);
        this.context = context;
    }


}
