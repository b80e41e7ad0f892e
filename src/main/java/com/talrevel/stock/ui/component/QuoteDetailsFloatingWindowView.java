/*
 * Shows a floating panel of figures for a touched point on a price chart, with time, prices,
 * change rate, volume and turnover, laid out differently in portrait and landscape.
 * onFinishInflate binds the child views and applies the portrait layout; setAnchorViews must then
 * be called before the panel is first shown, because positionAndShow reads the anchor and list
 * views it stores. bindTouchData fills the labels according to the draw type and orientation and
 * calls setWindowVisible, which switches layout through setChangeView and places the panel
 * relative to the anchor. Tapping the panel hides it and notifies the registered close listener.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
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
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

public class QuoteDetailsFloatingWindowView extends LinearLayout {

    ConstraintLayout touchLayout;
    LinearLayout touchLinearLayout;
    LinearLayout touchTwoLayout;
    CangweiProgressBar cangweiProgressBar;
    ImageView placeholderImage;

    /**
     * Set by setAnchorViews; positionAndShow dereferences it, so it must be set before the panel
     * is first shown.
     */
    private View anchorView = null;
    private View stockListView = null;
    /**
     * Top margin of the anchor's layout params, captured once in setAnchorViews and subtracted
     * from every computed popupY.
     */
    private int anchorTopMargin = 0;
    private int unusedCounter = 0;
    private boolean unusedFlag = false;
    private int popupY = 0;
    /**
     * Estimated panel height in pixels used to lift the panel above the anchor: 80dp in portrait
     * and 38dp in landscape, set by the matching apply method.
     */
    private int headerHeight = 0;
    private int screenWidth = 0;
    private boolean hasDKRight = false;

    /**
     * Starts at 0, which matches neither portraitValue nor landscapeValue, so the first
     * setChangeView call always applies a layout.
     */
    private int currentOrientation;
    private final int portraitValue = 1;
    private final int landscapeValue = 2;

    /**
     * Only the landscape branch of positionAndShow subtracts this; portrait uses toolbarHeight and
     * the tip height instead.
     */
    private int scrollViewSlideY = 0;

    private int toolbarHeight = 0;
    /**
     * Captured after inflation in every constructor; the apply methods read its resources for
     * background colors.
     */
    private Context hostContext;

    View placeholder1View;

    private TextView touchTime;
    private TextView touchPriceTitle;
    private TextView touchPrice;
    private TextView touchAveragePriceTitle;
    private TextView touchAveragePrice;
    private TextView touchUpDownRateTitle;
    private TextView touchUpDownRate;
    private TextView touchPreClosePxTitle;
    private TextView touchPreClosePxText;
    private TextView touchMinimumPriceTitle;
    private TextView touchMinimumPrice;
    private TextView touchTurnoverTitle;
    private TextView touchTurnover;
    private TextView advertisingTextView;

    public QuoteDetailsFloatingWindowView(Context context) {
        super(context);
        // The layout is inflated with this view as its root, so the child ids used in
        // onFinishInflate resolve through findViewById on this view.
        inflateLayout(context);
        hostContext = context;
    }

    public QuoteDetailsFloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        hostContext = context;
    }

    public QuoteDetailsFloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        hostContext = context;
    }

    /**
     * Stacks the figures vertically with the time visible, pins the row to the container's top and
     * bottom, and restores the container background for the current skin. SKIN_MODE 1 selects the
     * night color.
     */
    private void applyPortraitLayout() {
        touchLinearLayout.setOrientation(LinearLayout.VERTICAL);
        touchTime.setVisibility(VISIBLE);
        headerHeight = DensityUtils.dpToPx(80); // predict the headerHeight

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(touchLayout);
        constraintSet.connect(touchLinearLayout.getId(), ConstraintSet.TOP, touchLayout.getId(), ConstraintSet.TOP, DensityUtils.dpToPx(0));
        constraintSet.connect(touchLinearLayout.getId(), ConstraintSet.BOTTOM, touchLayout.getId(), ConstraintSet.BOTTOM, DensityUtils.dpToPx(0));
        // The gone margin on END only takes effect when the view the row's end is constrained to
        // is GONE.
        constraintSet.setGoneMargin(touchLinearLayout.getId(), ConstraintSet.END, DensityUtils.dpToPx(9));
        constraintSet.applyTo(touchLayout);
        if (MyApplication.SKIN_MODE == 1)
            touchLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.C8_night));
        else
            touchLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.C8));

        // Portrait never shows the placeholders, whatever the progress bar's visibility.
        placeholderImage.setVisibility(GONE);
        placeholder1View.setVisibility(GONE);
        // Orientation codes 1 and 2 passed to the bar match portraitValue and landscapeValue;
        // invalidate forces it to redraw with the new code.
        cangweiProgressBar.setOreitation(1);
        cangweiProgressBar.invalidate();
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quotes_floating_window_layout, this, true); // set this True mean this layout is attached to root view: this.
    }

    /**
     * Returns the measured height of the tip text only while it is set and VISIBLE, otherwise 0,
     * so a hidden tip does not shift the panel in portrait.
     */
    private int getHKVIPTipHeight() {
        if (advertisingTextView != null && advertisingTextView.getVisibility() == VISIBLE) {
            return CommonUtils.getViewHeight(advertisingTextView);
        }
        return 0;
    }



    /**
     * The bar is shown only for index or block markets when curDrawType is 1. It then reapplies
     * the layout for the current orientation directly, bypassing setChangeView's cache so the
     * landscape placeholder follows the new bar visibility. Any other case hides the bar and both
     * placeholders.
     */
    private void updateProgressBar(IElementData elementData, String stockMarket, int curDrawType) {
        if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket) && curDrawType == 1 && cangweiProgressBar != null) {
            cangweiProgressBar.setVisibility(VISIBLE);
            // Without hasDKRight the bar is made visible but keeps whatever percent it already
            // had.
            if (hasDKRight) {
                int percent = elementData.getShippingspace();

                // Clamps the percent into 10..80: 5 becomes 10, 95 becomes 80, 45 stays 45.
                if (percent <= 10) {
                    percent = 10;
                }
                if (percent >= 80) {
                    percent = 80;
                }

                cangweiProgressBar.setCurrentPercent(percent);
            }
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyPortraitLayout();
            } else {
                applyLandscapeLayout();
            }
        } else {
            // This branch dereferences cangweiProgressBar without the null check used in the
            // condition above.
            cangweiProgressBar.setVisibility(GONE);
            placeholderImage.setVisibility(GONE);
            placeholder1View.setVisibility(GONE);
        }

    }

    /**
     * Lays the figures out in one horizontal row with the time hidden, and makes the container
     * transparent.
     */
    private void applyLandscapeLayout() {
        touchLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        touchTime.setVisibility(GONE);
        headerHeight = DensityUtils.dpToPx(38); // predict the headerHeight

        ConstraintSet constraintSet2 = new ConstraintSet();
        constraintSet2.clone(touchLayout);
        // Clearing first drops the portrait top/bottom constraints, so only the constraints set
        // below apply.
        constraintSet2.clear(touchLinearLayout.getId());
        // Width 0 with both START and END connected means match-constraints: the row stretches
        // from the container's start to the progress bar's start, or to 9dp short of the end when
        // the bar is GONE.
        constraintSet2.constrainWidth(touchLinearLayout.getId(), 0);
        constraintSet2.constrainHeight(touchLinearLayout.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        constraintSet2.connect(touchLinearLayout.getId(), ConstraintSet.START, touchLayout.getId(), ConstraintSet.START, 0);
        constraintSet2.connect(touchLinearLayout.getId(), ConstraintSet.TOP, touchLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet2.connect(touchLinearLayout.getId(), ConstraintSet.END, cangweiProgressBar.getId(), ConstraintSet.START, 0);
        constraintSet2.setGoneMargin(touchLinearLayout.getId(), ConstraintSet.END, DensityUtils.dpToPx(9));
        constraintSet2.applyTo(touchLayout);
        touchLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.transparent));

        // Reads the bar's visibility as it stands now, so the bar must be shown or hidden before
        // this runs for the placeholder to match.
        if (cangweiProgressBar.getVisibility() == VISIBLE) {
            placeholderImage.setVisibility(VISIBLE);
            cangweiProgressBar.setOreitation(2);
            cangweiProgressBar.invalidate();
        } else {
            placeholderImage.setVisibility(GONE);
            placeholder1View.setVisibility(GONE);
        }
    }

    /**
     * Applies a layout only when the requested orientation differs from the cached one, so
     * repeated calls while the panel is showing do not rebuild constraints.
     */
    private void setChangeView(int oreitation) {
        if (currentOrientation == oreitation) {
            return;
        }

        currentOrientation = oreitation;
        if (portraitValue == oreitation) {
            applyPortraitLayout();
        } else {
            applyLandscapeLayout();
        }

    }

    /**
     * The cast is unchecked; a wrong id type only fails with ClassCastException at the caller's
     * assignment.
     */
    public <TT> TT findView(int resId) {
        return (TT) findViewById(resId);
    }

    public interface OnFloatingWindowCloseListener {
        public void onClose();
    }

    private OnFloatingWindowCloseListener closeListener;

    /**
     * Does nothing before onFinishInflate has bound touchLayout. When showing, it first syncs the
     * layout to the device orientation and toggles the second row, then positions the panel only
     * if it is not already visible, so later calls while visible keep the panel where it is.
     */
    public void setWindowVisible(boolean visible, boolean showTwo) {
        if (touchLayout == null) {
            return;
        }

        if (visible) {
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setChangeView(portraitValue);
            } else {
                setChangeView(landscapeValue);
            }

            if (showTwo) {
                touchTwoLayout.setVisibility(VISIBLE);
            } else {
                touchTwoLayout.setVisibility(GONE);
            }

            if (touchLayout.getVisibility() != VISIBLE) {
                positionAndShow();
            }
        } else {
            touchLayout.setVisibility(GONE);
        }
    }

    /**
     * Market codes "6" and "8" get "--" and keep the view's existing color; other markets get the
     * given text colored by the sign of compareNumber.
     */
    public void setPriceText(TextView currentTextView, String currentString, int compareNumber, String stockMarket) {
        if ("6".equals(stockMarket) || "8".equals(stockMarket)) {
            currentTextView.setText("--");
        } else {
            currentTextView.setText(currentString);
            currentTextView.setTextColor(StockDisplayUtils.riseFallColorInt(compareNumber));
        }
    }

    /**
     * One listener shared by the panel container and the progress bar, told apart by view id.
     * Exceptions are printed rather than propagated out of the click.
     */
    class TouchClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.k_line_touch_ctlayout) {
                    // The panel hides itself before the listener runs, so the listener sees it
                    // already hidden.
                    setWindowVisible(false, false);
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                } else if (id == R.id.verical_cangwei_img && !hasDKRight) {
                    RequestManager2.checkDkEntranceImpl(true, "41");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private TouchClickListener touchClickListener = new TouchClickListener();

    /**
     * Requires the anchor's layout params to be MarginLayoutParams; any other type throws
     * ClassCastException on the cast. The screen width is read from the anchor's context.
     */
    public void setAnchorViews(int toolbarHeight, final View anchor, View stockListView, TextView tv) {
        this.toolbarHeight = toolbarHeight;
        MarginLayoutParams animationLayoutParams = (MarginLayoutParams) (anchor.getLayoutParams());
        anchorTopMargin = animationLayoutParams.topMargin;

        screenWidth = DensityUtils.getScreenWidth(anchor.getContext());
        this.anchorView = anchor;
        this.stockListView = stockListView;
        this.advertisingTextView = tv;
    }

    public void hideWindow() {
        setWindowVisible(false, false);
    }

    /**
     * Computes the panel position from the anchor's on-screen location. Example, portrait: anchor
     * y 600, headerHeight 240, toolbarHeight 150, tip height 0, anchorTopMargin 30 gives popupY
     * 600 - 240 - 150 - 0 - 30 = 180. Landscape replaces the toolbar and tip terms with
     * scrollViewSlideY.
     */
    public void positionAndShow() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];


        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupY = (y - headerHeight - toolbarHeight - getHKVIPTipHeight()) - anchorTopMargin;
        } else {
            popupY = (y - headerHeight - scrollViewSlideY) - anchorTopMargin;
        }
        // When the list view is not visible, the panel is placed at the left edge instead of the
        // anchor's x.
        if (stockListView.getVisibility() != VISIBLE) {
            x = 0;
        }
        CommonUtils.placeViewAt(touchLayout, x, popupY);
        touchLayout.setVisibility(VISIBLE);
    }

    /**
     * Does nothing when elementData is null, leaving the panel as it was. entity must be non-null,
     * since getPoint is read before any branch. Any exception while filling views is caught and
     * printed, so the panel may be left partly updated.
     */
    public void bindTouchData(final IEntityData entity, IElementData elementData, final int curDrawType, final int requestId, final String stockMarket) {
        if (elementData == null) {
            return;
        }
        try {
            String textOpen = "";
            String textHigh = "";
            String textLow = "";
            String textClose = "";
            String textPercent = "0.00";
            String textVolume;
            String textTurnover;

            // Decimal places passed to every price formatter below; prices arrive as scaled long
            // integers.
            int point = entity.getPoint();

            // intraday and multi-day trend charts
            if (curDrawType == 0 || curDrawType == 18 || curDrawType == 22 || curDrawType == 23) {
                long close = elementData.getClose();
                long lastClosePrice = entity.lastClosePrice();
                long volume = elementData.getVol();
                // The difference is narrowed to int before being passed to the formatter and the
                // color helper.
                int priceChange = (int) (close - lastClosePrice);
                long turnover = elementData.getTurnover();

                String priceString = StockDisplayUtils.formatFloatDecimals(close, point);
                String changeString = StockDisplayUtils.formatFloatDecimals(priceChange, point);
                String percentString = "0.00";
                if (lastClosePrice != 0) {
                    // Percent scaled by 1000 with integer division: close 10500 and last close
                    // 10000 give (500 * 100) * 1000 / 10000 = 5000. A last close of 0 keeps "0.00"
                    // instead of dividing by zero.
                    long percentBase = ((close - lastClosePrice) * 100) * 1000 / lastClosePrice;
                    percentString = StockDisplayUtils.formatPercent(percentBase, true);
                }

                //外盘价格自动不除10
                if(!MarketTypeUtil.isOverseasStock(stockMarket)) {
                    // For non-overseas markets the raw volume is rescaled: 12345 becomes 123 plus
                    // roundUpDigit(1234).
                    volume = volume / 100 + StockDisplayUtils.roundUpDigit(volume / 10);
                }
                textVolume = StockDisplayUtils.formatCompactNumberLong(volume);
                textTurnover = StockDisplayUtils.formatCompactNumberLong(turnover);

                // Showing the panel before filling it means a first show positions it from the
                // header height set by the layout switch inside setWindowVisible.
                setWindowVisible(true, true);
                touchPriceTitle.setText("价");
                touchAveragePriceTitle.setText("均");
                touchUpDownRateTitle.setText("幅");
                if (MyApplication.SKIN_MODE == 1) {
                    touchPreClosePxText.setTextColor(getResources().getColor(R.color.white));
                    touchMinimumPrice.setTextColor(getResources().getColor(R.color.white));
                } else {
                    touchPreClosePxText.setTextColor(hostContext.getResources().getColor(R.color.C1));
                    touchMinimumPrice.setTextColor(hostContext.getResources().getColor(R.color.C1));
                }

                // Market "8" shows volume in the first pair and blanks the second pair; other
                // markets show turnover then volume.
                if (!"8".equals(stockMarket)) {
                    touchPreClosePxTitle.setText("额");
                    touchPreClosePxText.setText(StockDisplayUtils.emptyToDash(textTurnover));

                    touchMinimumPriceTitle.setText("量");
                    touchMinimumPrice.setText(textVolume);
                } else {
                    touchPreClosePxTitle.setText("量");
                    touchPreClosePxText.setText(textVolume);

                    touchMinimumPriceTitle.setText("");
                    touchMinimumPrice.setText("");
                }
                touchTurnoverTitle.setText("");
                String averageString = "";
                long average = elementData.getAverage();
                int averageChange = 0;
                // A negative average leaves averageString empty, which emptyToDash turns into a
                // dash, and averageChange stays 0.
                if (average >= 0) {
                    if (!MarketTypeUtil.isFundOrHkEtfMarket(stockMarket)) {
                        // Fund and HK ETF markets take the average as is; others get average / 10
                        // plus roundUpDigit(average), and the change is taken against the rescaled
                        // value.
                        average = average / 10 + StockDisplayUtils.roundUpDigit(average);
                    }
                    averageChange = (int) (average - lastClosePrice);
                    averageString = StockDisplayUtils.formatFloatDecimals(average, point);
                }

                touchTime.setText(CommonUtils.formatTimeHm(elementData.getTimestamp()));
                touchPrice.setText(StockDisplayUtils.stripSignSafe(priceString));
                setPriceText(touchAveragePrice, StockDisplayUtils.emptyToDash(averageString), averageChange, stockMarket);

                touchUpDownRate.setText(StockDisplayUtils.emptyToDash(percentString));
                touchPrice.setTextColor(StockDisplayUtils.riseFallColorInt(priceChange));
                touchUpDownRate.setTextColor(StockDisplayUtils.riseFallColorInt(priceChange));

                // The trend layout leaves the turnover pair blank and returns early, skipping the
                // candle branch.
                touchTurnover.setText("");

                return;
            } else {
                long high = elementData.getHigh();
                long close = elementData.getClose();
                long curPrice = close;
                long lastClosePrice = entity.lastClosePrice();
                long open = elementData.getOpen();
                long low = elementData.getLow();
                long preClose = elementData.getPreClose();
                long volume = elementData.getVol();
                long turnover = elementData.getTurnover();

                // Every change here is measured against the element's preClose, so the colors
                // follow that candle's previous close rather than the entity's last close.
                int priceChange = (int) (curPrice - preClose);
                int openChange = (int) (open - preClose);
                int highChange = (int) (high - preClose);
                int lowChange = (int) (low - preClose);

                {
                    textOpen = StockDisplayUtils.formatFloatDecimals(open, point);
                    textHigh = StockDisplayUtils.formatFloatDecimals((float) high, point);
                    textLow = StockDisplayUtils.formatFloatDecimals(low, point);
                    textClose = StockDisplayUtils.formatFloatDecimals(close, point);

                    String changeString = StockDisplayUtils.formatFloatDecimals(priceChange, point);
                    textPercent = "0.00";
                    String close_yesterday = StockDisplayUtils.formatFloatDecimals(preClose, point);
                    if (preClose != 0) {
                        // Same scaling as the trend branch: close 2050, preClose 2000 give (50 *
                        // 100) * 1000 / 2000 = 2500; preClose 0 keeps "0.00".
                        long percentBase = ((close - preClose) * 100) * 1000 / preClose;
                        textPercent = StockDisplayUtils.formatPercent(percentBase, true);
                    }

                    if (!MarketTypeUtil.isOverseasStock(stockMarket)) {
                        volume = volume / 100 + StockDisplayUtils.roundUpDigit(volume / 10);
                    }
                    textVolume = StockDisplayUtils.formatChineseUnit(volume);
                    textTurnover = StockDisplayUtils.formatCompactNumberLong(turnover);
                }

                int orientation = getResources().getConfiguration().orientation;
                // Portrait and landscape show the same values in a different slot order: portrait
                // fills open, high, rate, close, low, turnover; landscape fills open, close, high,
                // low, rate, turnover.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setWindowVisible(true, true);
                    touchPriceTitle.setText("开");
                    touchAveragePriceTitle.setText("高");
                    touchUpDownRateTitle.setText("幅");
                    touchPreClosePxTitle.setText("收");
                    touchMinimumPriceTitle.setText("低");
                    touchTurnoverTitle.setText("额");
                    // Request ids 453 to 457 format the timestamp with formatTimeHms; all other
                    // ids use formatTimeWithSeconds.
                    if (isIntradayRequest(requestId)) {
                        touchTime.setText(CommonUtils.formatTimeHms(elementData.getTimestamp()));
                    } else {
                        touchTime.setText(CommonUtils.formatTimeWithSeconds(elementData.getTimestamp()));
                    }

                    touchPrice.setTextColor(StockDisplayUtils.riseFallColorInt(openChange));
                    touchPrice.setText(StockDisplayUtils.stripSignSafe(textOpen));

                    touchAveragePrice.setTextColor(StockDisplayUtils.riseFallColorInt(highChange));
                    touchAveragePrice.setText(StockDisplayUtils.emptyToDash(textHigh + ""));

                    // The rate color is derived from the formatted text rather than a numeric
                    // change.
                    touchUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(textPercent));
                    touchUpDownRate.setText(StockDisplayUtils.emptyToDash(textPercent));

                    touchPreClosePxText.setText(StockDisplayUtils.stripSignSafe(textClose));
                    touchPreClosePxText.setTextColor(StockDisplayUtils.riseFallColorInt(priceChange));

                    touchMinimumPrice.setTextColor(StockDisplayUtils.riseFallColorInt(lowChange));
                    touchMinimumPrice.setText(StockDisplayUtils.stripSignSafe(textLow));
                    touchTurnover.setText(StockDisplayUtils.emptyToDash(textTurnover));
                    // Turnover is not a rise/fall figure, so it takes a fixed color per skin mode,
                    // white when SKIN_MODE is 1.
                    if (MyApplication.SKIN_MODE == 1) {
                        touchTurnover.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        touchTurnover.setTextColor(getResources().getColor(R.color.C1));
                    }
                } else {
                    setWindowVisible(true, true);
                    touchPriceTitle.setText("开");
                    touchAveragePriceTitle.setText("收");
                    touchUpDownRateTitle.setText("高");
                    touchPreClosePxTitle.setText("低");
                    touchMinimumPriceTitle.setText("幅");
                    touchTurnoverTitle.setText("额");
                    if (isIntradayRequest(requestId)) {
                        touchTime.setText(CommonUtils.formatTimeHms(elementData.getTimestamp()));
                    } else {
                        touchTime.setText(CommonUtils.formatTimeWithSeconds(elementData.getTimestamp()));
                    }

                    touchPrice.setTextColor(StockDisplayUtils.riseFallColorInt(openChange));
                    touchPrice.setText(StockDisplayUtils.stripSignSafe(textOpen));

                    touchUpDownRate.setTextColor(StockDisplayUtils.riseFallColorInt(highChange));
                    touchUpDownRate.setText(StockDisplayUtils.emptyToDash(textHigh + ""));

                    touchMinimumPrice.setTextColor(StockDisplayUtils.colorForChangeText(textPercent));
                    touchMinimumPrice.setText(StockDisplayUtils.emptyToDash(textPercent));

                    touchAveragePrice.setText(StockDisplayUtils.stripSignSafe(textClose));
                    touchAveragePrice.setTextColor(StockDisplayUtils.riseFallColorInt(priceChange));
                    touchPreClosePxText.setTextColor(StockDisplayUtils.riseFallColorInt(lowChange));
                    touchPreClosePxText.setText(StockDisplayUtils.stripSignSafe(textLow));
                    touchTurnover.setText(StockDisplayUtils.emptyToDash(textTurnover));
                    if (MyApplication.SKIN_MODE == 1) {
                        touchTurnover.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        touchTurnover.setTextColor(getResources().getColor(R.color.C1));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * True for exactly the five ids 453 through 457 and false for any other id; the only effect
     * here is the choice of time format.
     */
    public boolean isIntradayRequest(int requestId) {
        return requestId == 453
                || requestId == 454
                || requestId == 455
                || requestId == 456
                || requestId == 457;
    }





    /**
     * Runs when this view itself is inflated from XML, after the constructor, so hostContext is
     * already set when setChangeView below applies the portrait layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        touchLayout = findView(R.id.k_line_touch_ctlayout);
        touchLinearLayout = findView(R.id.k_line_touch_llayout);
        // The container and the bar share touchClickListener, which tells them apart by id.
        touchLayout.setOnClickListener(touchClickListener);

        cangweiProgressBar = findView(R.id.verical_cangwei_img);
        cangweiProgressBar.setOnClickListener(touchClickListener);

        placeholder1View = findView(R.id.placeholder1);
        placeholderImage = findView(R.id.placeholder);
        touchTwoLayout = findView(R.id.touch_two_llayout);

        touchTime = findView(R.id.touch_time);
        touchPriceTitle = findView(R.id.touch_price_title);
        touchPrice = findView(R.id.touch_price);
        touchAveragePriceTitle = findView(R.id.touch_average_price_title);
        touchAveragePrice = findView(R.id.touch_average_price);
        touchUpDownRateTitle = findView(R.id.touch_UpDownRate_title);
        touchUpDownRate = findView(R.id.touch_UpDownRate);
        touchPreClosePxTitle = findView(R.id.touch_preclosepx_title);
        touchPreClosePxText = findView(R.id.touch_preclosepx_txt);
        touchMinimumPriceTitle = findView(R.id.touch_minimum_price_title);
        touchMinimumPrice = findView(R.id.touch_minimum_price);
        touchTurnoverTitle = findView(R.id.touch_turnover_title);
        touchTurnover = findView(R.id.touch_turnover);

        // init layout value
        setChangeView(portraitValue);
    }

    /**
     * Stored for updateProgressBar and the bar's click check; it is forwarded to the bar only if
     * the bar is already bound, otherwise the bar keeps its own state.
     */
    public void setDkRight(boolean hasDKRight) {
        this.hasDKRight = hasDKRight;
        if (cangweiProgressBar != null)
            cangweiProgressBar.setDkRight(hasDKRight);
    }

    /**
     * Replaces any earlier listener; null disables the close callback.
     */
    public void setFWVOnCLickListener(OnFloatingWindowCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Takes effect on the next positionAndShow in landscape; a panel already showing is not moved.
     */
    public void setScrollViewSlideY(int scrollViewSlideY) {
        this.scrollViewSlideY = scrollViewSlideY;
    }
}
