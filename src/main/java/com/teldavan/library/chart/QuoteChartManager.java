/*
 * Keeps one set of chart views (a time-chart image, a water-line view and an index view) and draws
 * one quote in them, through a lazily created shared instance. bindViews wires the views once.
 * setupDrawType, displayChart, resetChart and redrawDelayed rebuild the layout rectangles, and
 * updateImageEntity or onImageUpdated feed in new QuoteData. The layout comes from a cached
 * chartRect that is measured again only after it has been set to null, so each path that needs a
 * fresh layout nulls it first. Entitlement flags and the shared IndicatorSettings.firstLaunch flag
 * decide whether the market-quote switch and quote area show. The views must be bound before any
 * drawing method runs, since most calls use them without null checks.
 */
package com.teldavan.library.chart;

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

import com.teldavan.library.R;
import com.teldavan.library.quote.MarketUtils;
import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.listener.QuoteDataListener;
import com.norsatra.base.listener.KLineLoadListener;
import com.norsatra.base.settings.IndicatorSettings;
import com.norsatra.base.settings.QuoteFormatter;
import com.norsatra.base.settings.TimeType;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.bramevan.library.BaseApplication;

public class QuoteChartManager {

	/**
	 * Stored by setupDrawType and reused by redrawDelayed and getChartRect to reach the display
	 * metrics.
	 */
	private Context context;
	private DisplayMetrics displayMetrics;

    private static QuoteChartManager instance;
    /**
     * Layout mode. In setChartRect the value 2 places the index area's top one text line down, and
     * in updateLayoutVisibility it lets views show; any other value uses the margin and hides
     * them.
     */
    private int screenType = 1;
    private int screenWidth;
    private int textSize;
    /**
     * Gap in pixels around the chart. It starts as 5 raw pixels and becomes ceil(5 × density) once
     * setupDrawType runs, e.g. 14 at density 2.75.
     */
    private int margin = 5;
    private boolean hasHKLevel2 = false;
    /**
     * Starts true, so HK level-2 access depends only on hasHKLevel2 until a caller clears it;
     * resetFlags restores this default.
     */
    private boolean canViewHKLevel2 = true;
    private boolean hasUSLevel = false;
    protected boolean isLoaded = false;
    private RelativeLayout imageLayout;
    private FrameLayout chartContentLayout;
    private QuoteData imageEntity;
    /**
     * Cached chart bounds. getChartRect returns this unchanged unless it is null, so callers set
     * it to null to force a fresh measurement.
     */
    private Rect chartRect;
    private ImageView marketSwitchButton;

    private String stockMarket;

    /**
     * Bound to the main looper so redrawDelayed's runnable touches the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private WaterLineView waterLine;
    private TimeImageView timeImage;
    private IndexView indexView;

    /**
     * Gives the tab at checkIndex the target color and every other tab the secondary color. Each
     * id must resolve to a TextView in the activity, and an index outside the array leaves all
     * tabs secondary.
     */
    public static void highlightSelectedTab(Activity context,int checkIndex, int[] tabs) {
        for (int i = 0; i < tabs.length; i++) {
            if (checkIndex == i)
                ((TextView)context.findViewById(tabs[i])).setTextColor(context.getResources().getColor(R.color.color_target_text));
            else
                ((TextView)context.findViewById(tabs[i])).setTextColor(context.getResources().getColor(R.color.color_second_text));
        }
    }

    /**
     * When the data has changed identity, the draw type is derived again from the entity's image
     * type and given to both views. The layout is then rebuilt from fresh bounds and both views
     * are redrawn; invalidate requires the UI thread.
     */
    private void updateChart(boolean isSameData) {
        if (!isSameData) {
            int timeType = imageEntity.imageType();
            int drawType = QuoteFormatter
                    .normalizeCode(timeType);
            waterLine.setDrawType(drawType);
            timeImage.setDrawType(drawType);
            // Cleared so setChartRect measures again instead of reusing the old bounds.
            chartRect = null;
            setChartRect(drawType);
            timeImage.setImageData(imageEntity, isSameData);
            waterLine.invalidate();
            timeImage.invalidate();
        } else {
            timeImage.setImageData(imageEntity, isSameData);
            timeImage.postInvalidate();
        }
    }

    /**
     * Splits chartRect into four regions handed to the views: a left strip from margin to twice
     * margin, a right strip one margin wide at the right edge, the index area between them, and an
     * image area starting at the chart bottom. With margin 10 and chartRect (11,1,1079,559), left
     * spans 10–20, right starts at 1069, and index spans 20–1069 with top 10 when screenType is
     * not 2.
     */
    private void setChartRect(int drawType) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        chartRect = getChartRect(paint, drawType);

        Rect leftRect = new Rect(chartRect);
        Rect rightRect = new Rect(chartRect);
        Rect indexRect = new Rect(chartRect);
        Rect imageRect = new Rect(chartRect);
        // For these four draw types the image area runs to the chart's right edge; for all others
        // it stops at the right strip.
        if (drawType == 0 || drawType == 18
                || drawType == 19 || drawType == 22) {
            leftRect.left = margin;
            leftRect.right = leftRect.left + margin;
            rightRect.left = chartRect.right - margin;
            if (screenType == 2) {
                indexRect.top = QuoteFormatter
                        .getLineHeight(paint);
            } else {
                indexRect.top=margin;
                rightRect.left=chartRect.right-margin;
            }
            indexRect.left = leftRect.right;
            indexRect.right = rightRect.left;
            indexRect.bottom = chartRect.bottom;
            imageRect.left = leftRect.right;
            imageRect.top = chartRect.bottom;
            imageRect.right = chartRect.right;
        } else {
            leftRect.left = margin;
            leftRect.right = leftRect.left + margin;
            rightRect.left = chartRect.right - margin;
            if (screenType == 2) {
                indexRect.top = QuoteFormatter
                        .getLineHeight(paint);
            } else {
                indexRect.top=margin;
                rightRect.left=chartRect.right-margin;
            }
            indexRect.left = leftRect.right;
            indexRect.right = rightRect.left;
            indexRect.bottom = chartRect.bottom;
            imageRect.left = leftRect.right;
            imageRect.top = chartRect.bottom;
            imageRect.right = rightRect.left;
        }
        waterLine.setLayoutRects(leftRect,
                rightRect, indexRect, imageRect);
        timeImage.setLayoutRects(leftRect, rightRect, indexRect, imageRect);
        indexView.setImageRect(indexRect);
    }

    /**
     * Measures from timeImage when it is bound, subtracting the margin from its height. A height
     * of 150 px or less falls back to 280 dp (560 at density 2), and a non-positive width falls
     * back to the screen width. The result is inset by one pixel per side, e.g. width 1080, height
     * 560 and margin 10 give (11,1,1079,559).
     */
    private Rect getChartRect(Paint tempPaint, int drawType) {
        if (chartRect == null) {
            if (displayMetrics == null) {
                if (context != null) {
                    displayMetrics = context.getResources().getDisplayMetrics();
                }
            }
            int width = screenWidth;
            int height = 0;
            if (timeImage != null) {
                height = timeImage.getImageHeight();
                width = timeImage.getImageWidth();
                height -= margin;
            }
            if (height <= 150) {
                height = (int) Math.ceil(280 * displayMetrics.density);
            }
            if (width <= 0) {
                width = screenWidth;
            }
            chartRect = new Rect(margin, 0, width, height);
            chartRect.inset(1, 1);
        }
        return chartRect;
    }

    /**
     * Creation happens under the class lock so concurrent first calls build only one instance.
     */
    public static QuoteChartManager getInstance() {
        synchronized (QuoteChartManager.class) {
            if (instance == null) {
                instance = new QuoteChartManager();
            }
        }
        return instance;
    }

    /**
     * Two entities count as the same chart when both are present and share innerCode and
     * imageType. An old empty series replaced by a non-empty one counts as different, so the full
     * layout path runs when data first arrives.
     */
    private static boolean isSameData(QuoteData oldImageEntity,
                                      QuoteData newImageEntity) {
        if (oldImageEntity == null || newImageEntity == null)
            return false;
        if (oldImageEntity.size() == 0 && newImageEntity.size() != 0) {
            return false;
        }

        boolean isSameData = oldImageEntity.innerCode().equals(
                newImageEntity.innerCode())
                && (oldImageEntity.imageType() == newImageEntity.imageType());
        return isSameData;
    }

    /**
     * Acts only when an entity is held. Unlike clearChart, it also drops the cached bounds and
     * clears the water line.
     */
    private void clearData() {
        if (imageEntity != null) {
            imageEntity = null;
            chartRect = null;
            waterLine.clear();
            timeImage.recycle();
        }
    }

    /**
     * The null checks let the size be stored before the views are bound; only views bound at call
     * time receive it.
     */
    private void setFontSize(int textSize) {
        this.textSize = textSize;
        if (waterLine != null) {
            waterLine.setTextSize(textSize);
        }

        if (timeImage != null) {
            timeImage.setTextSize(this.textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(this.textSize);
        }
    }

    public void setHasHKLevel2(boolean hasHKLevel2) {
        this.hasHKLevel2 = hasHKLevel2;
    }

    public void setHasUSLevel(boolean hasUSLevel) {
        this.hasUSLevel = hasUSLevel;
    }

    /**
     * A null entity is ignored. When the new entity differs from the held one, or none is held,
     * old data and views are cleared first and the full layout path runs; otherwise only the
     * series is refreshed.
     */
    public void updateImageEntity(QuoteData imageEntity) {
        if (imageEntity == null) {
            return;
        }
        boolean isSameData = this.imageEntity != null ? isSameData(
                this.imageEntity, imageEntity) : false;
        if (!isSameData) {
            clearData();
        }
        this.imageEntity = imageEntity;
        if (isSameData) {
            updateChart(true);
        } else {
            updateChart(false);
        }
    }

    /**
     * Sets only the top margin, converted from dp. The view's layout params must be FrameLayout
     * params or the cast fails.
     */
    public void setSwitchButtonMargin(ImageView marketSwitch, float dp) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) marketSwitch.getLayoutParams();
        lp.setMargins(0, SystemInfoUtils.dpToPx(dp, BaseApplication.getContext()),0,0);
        marketSwitch.setLayoutParams(lp);
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * Image types 0, 18, 22 and 23 always hide the view; other types show it only when screenType
     * is 2.
     */
    public void updateLayoutVisibility(View view, int imageType) {
        switch (imageType) {
            case 0:
            case 18:
            case 22:
            case 23:
                view.setVisibility(View.GONE);
                break;
            default:
                if (screenType == 2) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Must run before any drawing call. It stores the views, connects the index view and K-line
     * listener to timeImage, and keeps stockMarket for canShowQuote.
     */
    public void bindViews(RelativeLayout imageLayout, FrameLayout chartContentLayout, QuoteDataListener quoteInfo, KLineLoadListener kLineLoad,
                          TimeImageView timeImage, WaterLineView waterLine, IndexView indexView, String stockMarket) {
        this.timeImage = timeImage;
        this.waterLine = waterLine;
        this.indexView = indexView;
        this.imageLayout = imageLayout;
        this.chartContentLayout = chartContentLayout;
        indexView.setQuoteInfo(quoteInfo);
        this.stockMarket = stockMarket;

        this.timeImage.setQuoteIndexLine(indexView);
        this.timeImage.setQuoteKLine(kLineLoad);
        this.timeImage.setDrawTarget(2);
    }

    /**
     * A non-null innerCode that differs from the entity's makes the update ignored, so data for
     * another quote is dropped; a null innerCode accepts any entity. An empty series clears the
     * chart instead of drawing.
     */
    public void onImageUpdated(QuoteData imageEntity, String innerCode, int imageType) {
        if (imageEntity == null) {
            return;
        }

        if (innerCode != null&&!innerCode.equals(imageEntity.innerCode())) {
            return;
        }
        if(imageEntity.size()==0){
            clearChart();
        }else {
            updateImageEntity(imageEntity);
        }
    }

    /**
     * Clears the data, then rebuilds the layout from fresh bounds with the index line off.
     */
    public void resetChart(int imageType, Context context) {
        clearChart();
        chartRect = null;
        setupDrawType(imageType, context);
        timeImage.setDrawIndexLine(false);
        timeImage.invalidate();
    }

    /**
     * True only when three things hold: the market is real-time or the user has a US or usable HK
     * level-2 entitlement, the image type is not 1, and IndicatorSettings.firstLaunch is false.
     */
    public boolean canShowQuote(int imageType) {
        return ((MarketUtils.isRealtimeMarket(stockMarket)) || (hasHKLevel2 && canViewHKLevel2) || hasUSLevel)
                && (imageType != 1) && !IndicatorSettings.firstLaunch;
    }

    /**
     * Unlike clearData, this keeps the cached bounds and the water line, so only the series and
     * the index view are emptied.
     */
    public void clearChart() {
        if (imageEntity != null) {
            imageEntity = null;
            timeImage.recycle();
            timeImage.invalidate();
            indexView.clear();
        }
    }

    /**
     * Flips the shared IndicatorSettings.firstLaunch flag, which canShowQuote also reads, and
     * swaps the icon to match. setupMarketSwitch must have stored the button first. Layout is
     * requested at once and the redraw follows 200 ms later.
     */
    public void toggleMarketQuote(int imageType) {
        if (IndicatorSettings.firstLaunch) {
            IndicatorSettings.firstLaunch = false;
            marketSwitchButton.setImageResource(R.mipmap.market_quote_close);
        } else {
            IndicatorSettings.firstLaunch = true;
            marketSwitchButton.setImageResource(R.mipmap.market_quote_expand);
        }
        QuoteChartManager.getInstance().requestLayoutAll();
        QuoteChartManager.getInstance().redrawDelayed(imageType);
    }

    /**
     * 326 dp converted to pixels and rounded up, e.g. 978 at density 3.
     */
    public int getChartHeight() {
        return (int) Math.ceil(326 * SystemInfoUtils.displayMetrics.density);
    }

    /**
     * The switch shows only for image types 0, 18 and 22 with a market entitlement. The expand
     * icon pairs with firstLaunch true and the close icon with false, matching toggleMarketQuote.
     */
    public void setupMarketSwitch(ImageView marketSwitchButton, int imageType, String stockMarket) {
        this.marketSwitchButton = marketSwitchButton;

        if ((MarketUtils.isRealtimeMarket(stockMarket) ||
                (hasHKLevel2 && canViewHKLevel2) || getHasUSLevel()) &&
                (imageType == 0
                        || imageType == 18
                        || imageType == 22)) {

            marketSwitchButton.setVisibility(View.VISIBLE);
            if (IndicatorSettings.firstLaunch) {
                marketSwitchButton.setImageResource(R.mipmap.market_quote_expand);
            } else {
                marketSwitchButton.setImageResource(R.mipmap.market_quote_close);
            }
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().redrawDelayed(imageType);

        } else {
            marketSwitchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes screen width, margin and font size from the context, gives the draw type to the
     * water line only, and rebuilds the layout rects. It reuses chartRect when that is not null,
     * so callers needing fresh bounds null it first. Any exception, such as unbound views or a
     * null context, is printed and skips the remaining steps.
     */
    public void setupDrawType(int imageType, Context context) {
        try {
            this.context = context;
            displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            margin = (int) Math.ceil(5 * displayMetrics.density);
            // The draw type here comes from TimeType.setTimeType, while updateChart derives it
            // with QuoteFormatter.normalizeCode.
            int drawType = TimeType.setTimeType(imageType);
            waterLine.setDrawType(drawType);
            timeImage.setIsShowAverageLine(true);
            this.setFontSize(context.getResources().getDimensionPixelOffset(
                    R.dimen.textsize_quote_image_info));
            setChartRect(drawType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getCanViewHKLevel2() {
        return canViewHKLevel2;
    }

    public boolean getHasHKLevel2() {
        return hasHKLevel2;
    }

    public boolean getHasUSLevel() {
        return hasUSLevel;
    }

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
     * Restores the entitlement flags to their field defaults.
     */
    public void resetFlags() {
        hasHKLevel2 = false;
        canViewHKLevel2 = true;
        hasUSLevel = false;
    }

    /**
     * After 200 ms on the main thread, this drops the cached bounds and reruns setupDrawType with
     * the context stored by the last call. It then redraws both views with the entity currently
     * held.
     */
    public void redrawDelayed(final int imageType) {
        handler.postDelayed(new Runnable() {
            public void run() {
                chartRect = null;
                setupDrawType(imageType, context);
                timeImage.setImageData(imageEntity, false);
                timeImage.setDrawIndexLine(false);
                timeImage.invalidate();
                waterLine.invalidate();
            }
        }, 200);
    }

    /**
     * Does the same rebuild as resetChart but draws imageInfo directly without storing it in
     * imageEntity. updateImageEntity keeps comparing against the previously held entity.
     */
    public void displayChart(int imageType, QuoteData imageInfo, Context context) {
        chartRect = null;
        setupDrawType(imageType, context);
        timeImage.setDrawIndexLine(false);
        timeImage.setImageData(imageInfo, false);
        timeImage.invalidate();
    }

    public void setCanViewHKLevel2(boolean canViewHKLevel2) {
        this.canViewHKLevel2 = canViewHKLevel2;
    }
}
