/*
 * Base activity that draws a stock price chart inside the scroll layout, using a WaterLineView, a
 * TimeImageView and an IndexView that share one set of layout rectangles. Chart data arrives
 * through updateViewData for request ids 225 and 337, and for 264 after ResponseDecoder.
 * StockImageParser turns it into an IEntityData, which goes to onEntityReceived and then is either
 * drawn or cleared when it holds no points. Drawing a new entity clears the old one and the cached
 * imageRect, picks a draw type from the entity's image type, splits imageRect into four areas in
 * applyLayout, and invalidates the views. imageRect is computed once from the screen size and
 * reused until clearEntity or resetAndRedraw sets it back to null.
 */
package com.talrevel.stock.activity.basic;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;

/**
 *
 * 说明： 分时 日K
 */
public abstract class SystemBasicSimpleImageActivity extends SystemBasicScrollActivity  {

    protected IndexView indexView;
    protected TimeImageView timeImageView;
    protected WaterLineView waterLineView;
    protected FrameLayout imageFrame;
    protected LinearLayout imageLayout;
    protected int timeType;
    protected IEntityData entityData;
    /**
     * Holds the last parsed response, while entityData holds what is currently drawn; an empty
     * response updates this field only.
     */
    protected IEntityData loadedEntity;
    /**
     * A cached chart area, already inset by one pixel. It is null until computeImageRect first
     * runs and after a reset.
     */
    private Rect imageRect;
    protected FrameLayout imageContainer;
    /**
     * Size in pixels used when measuring labels; it is 0 until onCreate reads the dimension
     * resource.
     */
    private int textSize;
    /**
     * Null on either side gives false, and so does an empty o1 paired with a non-empty o2;
     * otherwise only stock code and image type are compared. So a non-empty o1 with an empty o2 of
     * the same code and type gives true.
     */
    public static boolean imageEntityEquals(IEntityData o1, IEntityData o2) {
        if (o1 == null || o2 == null) {
            return false;
        }
        if (o1.size() == 0 && o2.size() != 0) {
            return false;
        }
        return o1.stockCode().equals(o2.stockCode()) && o1.imageType() == o2.imageType();
    }
    protected abstract void initLayout();

    abstract protected void onEntityReceived(IEntityData receivedEntityData);

    /**
     * All four areas start as copies of imageRect; only draw types 20, 21 and 50 split them, and
     * any other type gives every view the whole chart area.
     */
    private void applyLayout(int timetype) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        imageRect = computeImageRect(paint, timetype);

        Rect newPolicyRect = new Rect(imageRect);
        Rect newEntrustRect = new Rect(imageRect);
        Rect newIndexRect = new Rect(imageRect);
        Rect newVolumeRect = new Rect(imageRect);

        if (timetype == 20 || timetype == 21 || timetype == 50) {

            newPolicyRect.right = 5;
            newEntrustRect.left = imageRect.right - 5;
            newIndexRect.top = 5;
            // With density 2 and a screen width of 1080, imageRect is (31,1,1079,307): the left
            // price column ends at the widest price label, the right strip starts at 1079 − 30 =
            // 1049, and the volume strip is one padded text line high at the bottom.
            newPolicyRect.right = measureMaxPriceWidth();
            newEntrustRect.left = imageRect.right - (int) Math.ceil(15 * AppEnvironment.displayMetrics.density);

            //根据字体大小重新调整成交量框高度
            newVolumeRect.left = newPolicyRect.right;
            newVolumeRect.top = imageRect.bottom - StockDisplayUtils.paddedFontHeight(paint);
            newVolumeRect.right = imageRect.right;
            newVolumeRect.bottom = imageRect.bottom;

            newIndexRect.left = newPolicyRect.right;
            newIndexRect.right = newEntrustRect.left;
            newIndexRect.bottom = newVolumeRect.top;

        }

        // Both chart views get the same four rectangles so their layers line up, while the index
        // view receives only the middle area.
        waterLineView.setLayoutRects(newPolicyRect, newEntrustRect, newIndexRect, newVolumeRect);
        timeImageView.setLayoutRects(newPolicyRect, newEntrustRect, newIndexRect, newVolumeRect);
        indexView.setImageRect(newIndexRect);
    }

    private Rect computeImageRect(Paint paint, int timetype) {
        // The cached rectangle is returned as is, so a size change takes effect only after
        // imageRect is set to null.
        if (imageRect != null) {
            return imageRect;
        }
        // initDeviceInfo fills the display metrics if they are still missing, before density is
        // read below.
        if (AppEnvironment.displayMetrics == null) {
            AppEnvironment.initDeviceInfo(this);
        }
        // For density 2, the height is ceil(308) = 308 px and the left margin 30 px, which gives
        // Rect(30,0,1080,308) on a 1080 px wide screen.
        int imageHeight = (int) Math.ceil(154 * AppEnvironment.displayMetrics.density);
        //由于左侧留白 须调整imageRect
        int width = AppEnvironment.screenWidth;
        int left=(int) Math.ceil(15 * AppEnvironment.displayMetrics.density);
        imageRect = new Rect(left, 0, width, imageHeight);
        // The frames are sized from the rectangle before the inset, so the views get the full area
        // while drawing stays one pixel inside it.
        imageFrame.getLayoutParams().height = imageRect.height();
        imageFrame.getLayoutParams().width = imageRect.width();
        imageLayout.getLayoutParams().height = imageRect.height();
        imageLayout.getLayoutParams().width = AppEnvironment.displayMetrics.widthPixels;

        imageRect.inset(1, 1);//边距

        return imageRect;
    }

    /**
     * 计算最大价格/涨幅 占的长度
     */
    private int measureMaxPriceWidth() {
        // With no entity, the width of "0000.00" is used. Otherwise the formatted maximum price
        // gets a leading "0" as one spare digit, chart type 50 also reserves room for "-00.00%",
        // and 10 is added to the larger width.
        String maxPriceTxt;
        if (entityData == null) {
            return measureTextWidth("0000.00");
        }
        maxPriceTxt = "0" + ImageUtil.utilFuncIntToPrice(entityData.maxPrice(), entityData.getPoint());

        int maxPriceWidth = 0;
        if (entityData.imageType() == 50) {
            int percentWidth = measureTextWidth("-00.00%");
            maxPriceWidth = (percentWidth > maxPriceWidth) ? percentWidth : maxPriceWidth;
        }
        maxPriceWidth = (measureTextWidth(maxPriceTxt) > maxPriceWidth) ? measureTextWidth(maxPriceTxt) : maxPriceWidth;

        return maxPriceWidth + 10;
    }

    /**
     * Draws only when initRequest is set, and any exception is swallowed, so a failed layout
     * leaves the chart as it was.
     */
    private void refreshDrawing() {
        try {
            if (initRequest != null) {
                int drawType = StockDisplayUtils.timeTypeGroup(timeType);
                waterLineView.setDrawType(drawType, entityData);
                timeImageView.setTouchBoo(false);
                applyLayout(drawType);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no entity is drawn; otherwise it also drops the cached imageRect so the
     * next layout recomputes it.
     */
    private void clearEntity() {
        if (entityData != null) {
            entityData = null;
            imageRect = null;
            waterLineView.reset();
            timeImageView.resetCoords();
        }
    }

    /**
     * An empty or null text counts as 2, and anything else as its truncated width plus 2: a text
     * measuring 40.7 px gives 42.
     */
    private int measureTextWidth(String text) {
        if (text == null || "".equals(text)) {
            return 2;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return ((int) paint.measureText(text)) + 2;
    }

    /**
     * false means a full relayout for the entity's draw type, while true only swaps the data and
     * schedules a redraw from any thread; setImageEntity always passes false.
     */
    private void updateImage(boolean entityEquals) {
        if (!entityEquals) {
            int imageType = StockDisplayUtils.timeTypeGroup(entityData.imageType());
            waterLineView.setDrawType(imageType, entityData);
            timeImageView.setDrawType(imageType);
            applyLayout(imageType);
            timeImageView.setImageData(entityData, entityEquals);
            waterLineView.invalidate();
            timeImageView.invalidate();
        } else {
            timeImageView.setImageData(entityData, entityEquals);
            timeImageView.postInvalidate();
        }
    }

    /**
     * Unlike clearEntity, this keeps imageRect and the water line view's state, and also resets
     * the index view.
     */
    public void clearDrawState() {
        if (entityData != null) {
            entityData = null;
            timeImageView.resetCoords();
            timeImageView.invalidate();
            indexView.reset();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        timeType = 20;

        // The lookups below run after initLayout, so the chart views must be in the view tree by
        // then.
        initLayout();

        waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
        timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
        indexView = (IndexView) findViewById(R.id.indexView);
        timeImageView.setQuoteIndexLine(indexView);
        imageFrame = (FrameLayout) findViewById(R.id.imageFrameLayout);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);


        // Runs before textSize is read, so any layout applied here measures text with a size of 0.
        refreshDrawing();
        this.textSize=getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);
        setFontSize(textSize);
    }

    protected int getSampleTextWidth(int textSize) {
        // TextView.setTextSize takes sp and getTextSize returns px, so the sample width is
        // measured at the scaled pixel size.
        TextView textView = new TextView(this);
        textView.setTextSize(textSize);

        String sampleText = " 卖①0000.00 000000000 ";
        return StockDisplayUtils.measureTextWidth(sampleText, (int) textView.getTextSize());
    }

    /**
     * 设置图片字体大小
     */
    public void setFontSize(int fontSize) {
        this.textSize = fontSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }

    /**
     * A null entity is ignored and the current chart stays on screen.
     */
    public void setImageEntity(IEntityData imageEntity_) {
        if (imageEntity_ == null) {
            return;
        }
        clearEntity();
        entityData = imageEntity_;
        updateImage(false);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID,resultStr);
        switch (requestID) {
            case 225:
            case 337:
                // A response that fails to parse returns before onEntityReceived, while an empty
                // one reaches onEntityReceived and then clears the chart instead of drawing it.
                loadedEntity = StockImageParser.parseFundEntity(requestID, resultStr, timeType);
                if (loadedEntity == null) {
                    return;
                }
                onEntityReceived(loadedEntity);
                if (loadedEntity != null && loadedEntity.size() == 0) {
                    clearDrawState();
                    break;
                }
                setImageEntity(loadedEntity);
                break;
            case 264:
                // These responses are decoded first, and an undecodable one is dropped without
                // touching the chart.
                String newResultStr = ResponseDecoder.decode(resultStr);
                if (newResultStr == null) {
                    return;
                }
                loadedEntity = StockImageParser.parseFundEntity(requestID, newResultStr, timeType);
                if (loadedEntity == null) {
                    return;
                }
                onEntityReceived(loadedEntity);
                if (loadedEntity != null && loadedEntity.size() == 0) {
                    clearDrawState();
                    break;
                }
                setImageEntity(loadedEntity);
                break;
        }
    }

    /**
     * Clearing the cache first makes refreshDrawing recompute the area, after which the current
     * entity is redrawn without the index line.
     */
    protected void resetAndRedraw() {
        imageRect = null;
        refreshDrawing();
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(entityData, false);
        timeImageView.invalidate();
    }
}
