/*
 * A ConstraintLayout header that shows a stock's name, code, latest price, change and a grid of
 * price and volume cells. Every constructor inflates the layout into this view and caches the
 * child views. bindEntityData fills a full snapshot, bindQuoteData updates a subset from a pushed
 * quote once a price is already shown, and clearQuoteData resets the cells. Taps on the name area
 * and on the close icon go to an optional TopViewClickListener, together with the name text and
 * its two divider views.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.tool.CommonUtils;

public class StockDetailHorizontalTopView extends ConstraintLayout implements View.OnClickListener {

    private TextView stockNameText;
    private LinearLayout stockNameLayout;
    private TextView stockCodeText;
    private View stockNameRightLine;
    private View stockNameBottomLine;
    private TextView newPriceText;
    private TextView upDownText;
    private TextView upDownRateText;
    private TextView openPriceTitleText;
    private TextView openPriceText;
    private TextView highPriceTitleText;
    private TextView highPriceText;
    private TextView volTitleText;
    private TextView volText;
    private TextView lowPriceTitleText;
    private TextView lowPriceText;
    private TextView hsTitleText;
    private TextView hsText;
    private TextView amplitudeTitleText;
    private TextView amplitudeText;

    public ImageView quoteCloseBtn;

    /**
     * Stored in pixels, as returned by getTextSize, so bindEntityData can restore the exact
     * original size with COMPLEX_UNIT_PX and avoid a second scaling.
     */
    private float defaultUpDownRateTextSizePx;

    private TopViewClickListener topViewClickListener;

    public StockDetailHorizontalTopView(Context context) {
        super(context);
        initViews(context);
    }

    public StockDetailHorizontalTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StockDetailHorizontalTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The generic return lets findViewById's result go straight into any View-typed field. If the
     * layout has a different type for an id, the ClassCastException appears at the assignment in
     * initViews.
     */
    private <T extends View> T findTypedView(int resId) {
        return findViewById(resId);
    }

    /**
     * Passing true for attachToRoot makes the inflated children part of this view, which is why
     * findViewById on this finds them. Every bind and clear method dereferences the fields set
     * here, so they depend on a constructor having run it.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_period_and_kline_top_new, this, true);
        stockNameText = findTypedView(R.id.hStockName);
        stockNameLayout = findTypedView(R.id.stockNameLayout);
        stockCodeText = findTypedView(R.id.hStockCode);
        stockNameRightLine = findTypedView(R.id.hStockName_right_line);
        stockNameBottomLine = findTypedView(R.id.hStockName_bottom_line);
        newPriceText = findTypedView(R.id.hNewPrice);
        upDownText = findTypedView(R.id.hUpDown);
        upDownRateText = findTypedView(R.id.hUpDownRate);
        // Captured right after lookup and before any bind call can shrink it. If it were read
        // after setTextSize(12f), the restore branch would reapply the shrunken size.
        defaultUpDownRateTextSizePx = upDownRateText.getTextSize();
        openPriceTitleText = findTypedView(R.id.hOpenPriceTitle);
        openPriceText = findTypedView(R.id.hOpenPrice);
        highPriceTitleText = findTypedView(R.id.hHighPriceTitle);
        highPriceText = findTypedView(R.id.hHighPrice);
        volTitleText = findTypedView(R.id.hVolTitle);
        volText = findTypedView(R.id.hVol);
        lowPriceTitleText = findTypedView(R.id.hLowPriceTitle);
        lowPriceText = findTypedView(R.id.hLowPrice);
        hsTitleText = findTypedView(R.id.hHsTitle);
        hsText = findTypedView(R.id.hHs);
        amplitudeTitleText = findTypedView(R.id.hAmplitudeTitle);
        amplitudeText = findTypedView(R.id.hAmplitude);
        quoteCloseBtn = findTypedView(R.id.hQuoteCloseBtn);

        stockNameLayout.setOnClickListener(this);
        quoteCloseBtn.setOnClickListener(this);
    }

    /**
     * Every value cell goes through the same formatting helpers as bindEntityData but with empty
     * input, so the placeholder shown comes from those helpers. Only the name is set directly to
     * "--" and the code to empty text.
     */
    public void clearQuoteData() {
        newPriceText.setTextColor(StockDisplayUtils.colorForChangeText(""));
        newPriceText.setText(StockDisplayUtils.stripSignSafe(""));
        upDownText.setTextColor(StockDisplayUtils.colorForChangeText(""));
        upDownText.setText(StockDisplayUtils.emptyToDash(""));
        upDownRateText.setTextColor(StockDisplayUtils.colorForChangeText(""));
        upDownRateText.setText(StockDisplayUtils.emptyToDash(""));
        openPriceText.setText(StockDisplayUtils.stripSignSafe(""));
        volText.setText(StockDisplayUtils.stripSignSafe(""));
        highPriceText.setText(StockDisplayUtils.stripSignSafe(""));
        lowPriceText.setText(StockDisplayUtils.stripSignSafe(""));
        hsText.setText(StockDisplayUtils.emptyToDash(""));
        hsText.setTextColor(StockDisplayUtils.colorForChangeText(""));
        amplitudeText.setText(StockDisplayUtils.emptyToDash(""));
        stockNameText.setText("--");
        stockCodeText.setText("");
    }

    /**
     * quoteStockData is dereferenced once the gate below passes. Each cell is updated through a
     * different StockTextUpdater method, so the cells can be refreshed in different ways.
     */
    public void bindQuoteData(IEntityData entityData, QuoteStockData quoteStockData) {
        if (entityData == null) {
            return;
        }

        // Only refresh once the entity data and a displayed price are present
        if (!CommonUtils.isEmpty(entityData.markUp()) && !CommonUtils.isEmpty(this.newPriceText.getText().toString())) {
            // The price and the change take their color from the absolute change (getUpdown),
            // while the rate takes its color from getUpdownRate.
            newPriceText.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getUpdown()));
            upDownText.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getUpdown()));
            upDownRateText.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getUpdownRate()));
            StockTextUpdater.updateNumericText(newPriceText, StockDisplayUtils.stripSignSafe(quoteStockData.getNewPrice()));
            StockTextUpdater.updateText(upDownText, StockDisplayUtils.emptyToDash(quoteStockData.getUpdown()));
            StockTextUpdater.updateTextAnimated(upDownRateText, StockDisplayUtils.emptyToDash(quoteStockData.getUpdownRate()));
            StockTextUpdater.updateTextAnimatedSecondary(volText, StockDisplayUtils.stripSignSafe(quoteStockData.getVolume()));
            StockTextUpdater.updateTextAnimatedTertiary(lowPriceText, StockDisplayUtils.stripSignSafe(quoteStockData.getLowestPrice()));
            StockTextUpdater.updateTextAnimatedQuaternary(hsText, quoteStockData.getUpdownRate());
        }

    }

    /**
     * Replaces the whole header from a snapshot and sets both text and color. Unlike
     * bindQuoteData, it runs whenever entityData is non-null, and its non-empty price enables
     * later quote updates.
     */
    public void bindEntityData(IEntityData entityData) {
        if (entityData == null) {
            return;
        }
        newPriceText.setTextColor(StockDisplayUtils.colorForChangeText(entityData.markUp()));
        newPriceText.setText(StockDisplayUtils.stripSignSafe(entityData.newPrice()));
        upDownText.setTextColor(StockDisplayUtils.colorForChangeText(entityData.rise()));
        upDownText.setText(StockDisplayUtils.emptyToDash(entityData.rise()));
        String markUpString = entityData.markUp();
        upDownRateText.setTextColor(StockDisplayUtils.colorForChangeText(markUpString));
        upDownRateText.setText(StockDisplayUtils.emptyToDash(markUpString));

        // Long change strings get a smaller size. For example "+12.3456%" has 9 characters and
        // keeps the default, while "+123.4567%" has 10 and switches to 12. setTextSize(float) is
        // in scaled pixels, whereas the else branch restores raw pixels.
        if (markUpString != null && markUpString.length() > 9) {
            upDownRateText.setTextSize(12f);
        } else {
            upDownRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultUpDownRateTextSizePx);
        }

        openPriceText.setText(StockDisplayUtils.stripSignSafe(entityData.openPrice()));
        volText.setText(StockDisplayUtils.stripSignSafe(entityData.highPrice()));
        highPriceText.setText(StockDisplayUtils.stripSignSafe(entityData.lastClosePriceStr()));
        lowPriceText.setText(StockDisplayUtils.stripSignSafe(entityData.lowPrice()));
        hsText.setText(StockDisplayUtils.emptyToDash(entityData.markUp()));
        hsText.setTextColor(StockDisplayUtils.colorForChangeText(markUpString));
        amplitudeText.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));
        // The name and code are set for every market first. For a block market, the branch below
        // then overwrites both with the plate name and code, so that branch must stay after these
        // two lines.
        MarketTypeUtil.setStockNameView(entityData.stockName(), stockNameText);
        stockCodeText.setText(entityData.stockCode());

        //板块详情单独处理
        if (MarketTypeUtil.isBlockMarket(entityData.stockMarkt())) {
            MarketTypeUtil.setStockNameView(entityData.platename(), stockNameText);
            stockCodeText.setText(entityData.platecode());
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. With no listener set, both taps are ignored.
        if (view.getId() == R.id.stockNameLayout) {
            if (topViewClickListener != null) {
                topViewClickListener.onStockNameClicked(stockNameText, stockNameRightLine, stockNameBottomLine);
            }
        } else if (view.getId() == R.id.hQuoteCloseBtn) {
            if (topViewClickListener != null) {
                topViewClickListener.onQuoteCloseClicked(stockNameText, stockNameRightLine, stockNameBottomLine);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Uses setEnabled rather than setClickable. A disabled view does not call onClick, so passing
     * false stops the name-tap callback.
     */
    public void setStockNameLayoutClickable(boolean canClick) {
        stockNameLayout.setEnabled(canClick);
    }

    public void setStockNameLayoutView(AcrossStockListAdapter adapter) {
        // Only whether the adapter is null reaches the helper; the adapter's contents are never
        // read here.
        ImageUtil2.updateStockArrow(1, stockNameText, stockNameRightLine, stockNameBottomLine, adapter == null);
    }

    public void setTopViewClickListener(TopViewClickListener topViewClickListener) {
        this.topViewClickListener = topViewClickListener;
    }

    /**
     * Both callbacks receive the same three views, so a handler can change the name's arrow or
     * dividers directly. The interface is protected, so it can be implemented from this package or
     * a subclass.
     */
    protected interface TopViewClickListener {
        void onStockNameClicked(TextView stockTagNameText, View stockNameRightLine, View stockNameBottomLine);

        void onQuoteCloseClicked(TextView stockTagNameText, View stockNameRightLine, View stockNameBottomLine);
    }
}
