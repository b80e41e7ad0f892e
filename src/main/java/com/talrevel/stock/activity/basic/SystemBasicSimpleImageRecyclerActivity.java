/*
 * Base activity that sizes a chart area from screen density, splits it into label and plot
 * regions, and feeds parsed chart entities into a main chart, a K-line view and an index
 * sub-chart. Responses to request IDs 225, 337 and 264 are parsed in updateViewData, given to the
 * subclass through onImageEntityLoaded, then either clear the drawing or replace the cached
 * imageEntity and re-lay out the views. imageRect is computed once and recomputed only after
 * resetImageEntity or resetImageView null it. onCreate needs initViews to assign the views and
 * layouts before loadImageData uses them.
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
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;

/**
 * 简单的基于分时、日K等指标图形界面的子页面父类
 */
public abstract class SystemBasicSimpleImageRecyclerActivity extends SystemBasicRecyclerActivity {

    /**
     * 层放置K线界面控件
     */
    protected FrameLayout imageFrame;
    /**
     * 绘制K线的区域
     */
    private Rect imageRect;
    /**
     * 主图
     */
    protected WaterLineView waterLineView;
    /**
     * K线
     */
    protected TimeImageView timeImageView;
    /**
     * 副图
     */
    protected IndexView indexView;


    /**
     * 缓存K线数据实体
     */
    protected IEntityData imageEntity;

    /**
     * 缓存最新的K线数据实体
     */
    protected IEntityData latestEntity;

    /**
     * Chart period; defaults to 20 in onCreate, is passed to the parser, and is grouped into a
     * draw type by loadImageData.
     */
    protected int timeType;

    /**
     * Pixel text size shared by Paint measurements and every view; assigned in onCreate and by
     * setFontSize.
     */
    private int textSize;

    /**
     * 按绘图区域大小设置尺寸的布局
     */
    protected FrameLayout imageLayout;

    /**
     * Sized in getImageRect to the chart height and the full screen width.
     */
    protected LinearLayout quoteLayout;

    /**
     * 大图控件加载完毕，用于进行后续请求以及初始化布局
     */
    protected abstract void initViews();

    /**
     * 绘图数据界面加载完毕后，
     *
     * @param entity 最新获取的数据集合
     */
    protected abstract void onImageEntityLoaded(IEntityData entity);

    /**
     * 绘制分时和K线的区域
     */
    private void layoutImage(int timetype) {
        // All four regions start as the full rect; only types 20, 21 and 50 split it, giving a
        // left price-label column, a 15dp right strip, a bottom strip one padded font high, and
        // the remaining plot area, whose top stays at 5.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect rect = getImageRect(paint, timetype);//计算得到整体的绘图区域
        final Rect topLeftRect = new Rect(rect);
        final Rect topRightRect = new Rect(rect);
        final Rect bottomLeftRect = new Rect(rect);
        final Rect bottomRightRect = new Rect(rect);

        if (timetype == 20 || timetype == 21 || timetype == 50) {
            topLeftRect.right = 5;
            topRightRect.left = rect.right - 5;
            bottomRightRect.top = 5;
            topLeftRect.right = measureMaxPriceWidth();
            // With density 2 and a 1080 screen, rect is (31,1,1079,307) after inset, so the right
            // strip starts at 1079 - 30 = 1049.
            topRightRect.left = rect.right - (int) Math.ceil(15 * AppEnvironment.displayMetrics.density);
            bottomLeftRect.left = topLeftRect.right;
            bottomLeftRect.top = rect.bottom - StockDisplayUtils.paddedFontHeight(paint);
            bottomLeftRect.right = rect.right;
            bottomLeftRect.bottom = rect.bottom;
            bottomRightRect.left = topLeftRect.right;
            bottomRightRect.right = topRightRect.left;
            bottomRightRect.bottom = bottomLeftRect.top;
        }
        // Both views get the same four rects, while the index view only gets the plot area.
        waterLineView.setLayoutRects(topLeftRect, topRightRect, bottomRightRect, bottomLeftRect);
        timeImageView.setLayoutRects(topLeftRect, topRightRect, bottomRightRect, bottomLeftRect);
        indexView.setImageRect(bottomRightRect);
    }

    /**
     * Built on first use: the height is 154dp and the left margin 15dp, each rounded up, and the
     * right edge is the screen width. The frames take the size before the one-pixel inset.
     */
    private Rect getImageRect(Paint paint, int timetype) {
        if (imageRect == null) {
            if (AppEnvironment.displayMetrics == null) {
                AppEnvironment.initDeviceInfo(this);
            }
            int height = (int) Math.ceil(AppEnvironment.displayMetrics.density * 154f);
            int right = AppEnvironment.screenWidth;
            int left = (int) Math.ceil(AppEnvironment.displayMetrics.density * 15f);
            imageRect = new Rect(left, 0, right, height);
            imageFrame.getLayoutParams().height = imageRect.height();
            imageFrame.getLayoutParams().width = imageRect.width();

            quoteLayout.getLayoutParams().height = imageRect.height();
            quoteLayout.getLayoutParams().width = AppEnvironment.displayMetrics.widthPixels;
            imageRect.inset(1, 1);
        }
        return imageRect;
    }


    /**
     * 判断两个Image实体是否属于同一个image要素
     */
    public static boolean imageEntityEquals(IEntityData oldData, IEntityData newData) {
        // False when either entity is null, or when the old one is empty and the new one is not,
        // so a first load counts as a change. Otherwise, equality needs the same stock code and
        // image type.
        boolean bEq = false;
        if (oldData != null && newData != null) {
            if (oldData.size() == 0 && newData.size() != 0) {
                return bEq;
            }
            bEq = oldData.stockCode().equals(newData.stockCode()) && oldData.imageType() == newData.imageType();
        }
        return bEq;
    }


    /**
     * Without an entity, a placeholder price sets the width. Otherwise the formatted max price
     * gets an extra leading digit, type 50 reserves at least a percentage width, and 10 pixels of
     * padding are added.
     */
    private int measureMaxPriceWidth() {
        if (imageEntity == null) {
            return measureTextWidth("0000.00");
        }
        String text = "0" + ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(), imageEntity.getPoint());
        int width = 0;
        if (imageEntity.imageType() == 50) {
            width = measureTextWidth("-00.00%");
        }
        return Math.max(measureTextWidth(text), width) + 10;
    }


    /**按当前周期初始化绘图类型和布局**/
    private void loadImageData() {
        try {
            if (initRequest != null) {
                // imageEntity may still be null here.
                int type = StockDisplayUtils.timeTypeGroup(this.timeType);
                waterLineView.setDrawType(type, imageEntity);
                layoutImage(type);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置图形状态
     */
    private void resetImageEntity() {
        // Clearing imageRect too makes the next layout recompute the rect and resize the frames.
        // Nothing happens when no entity is cached.
        if (imageEntity != null) {
            imageEntity = null;
            imageRect = null;
            waterLineView.reset();
            timeImageView.resetCoords();
        }
    }

    private int measureTextWidth(String text) {
        // Null or empty text measures as 2. Otherwise the result is the truncated width plus 2.
        if (text == null || "".equals(text)) {
            return 2;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(text) + 2;
    }

    /**
     * 应用K线实体数据，更新图
     */
    private void applyImageEntity(boolean bEq) {
        if (!bEq) {//不相等的情况下，需要初始化situation
            // The type comes from the entity's own image type, not timeType. This path re-lays out
            // and invalidates both views, while the equal path only posts a redraw of the K-line
            // view.
            int type = StockDisplayUtils.timeTypeGroup(imageEntity.imageType());
            waterLineView.setDrawType(type, imageEntity);
            timeImageView.setDrawType(type);
            layoutImage(type);

            timeImageView.setImageData(imageEntity, bEq);
            waterLineView.invalidate();
            timeImageView.invalidate();
        } else {//是同一个要素，则直接更新数据即可
            timeImageView.setImageData(imageEntity, bEq);
            timeImageView.postInvalidate();
        }
    }

    /**
     * 清除缓存的图形数据
     */
    public void clearDrawState() {
        // Unlike resetImageEntity, this keeps imageRect and the main chart, and it resets the
        // index view.
        if (imageEntity != null) {
            imageEntity = null;
            timeImageView.resetCoords();
            timeImageView.invalidate();
            indexView.reset();
        }
    }


    protected int measureSampleTextWidth(int fontSize) {

        // TextView.setTextSize takes scaled pixels, so getTextSize gives the font size in pixels
        // for measuring the sample quote row.
        TextView tv = new TextView(this);
        tv.setTextSize(fontSize);
        StringBuffer sample = new StringBuffer();
        sample.append(" 卖①0000.00 000000000 ");
        return StockDisplayUtils.measureTextWidth(sample.toString(), (int) tv.getTextSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, so a value assigned there wins.
        timeType = 20;
        initViews();
        loadImageData();
        // Read after the first loadImageData, then pushed to the views by setFontSize.
        textSize = getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);
        setFontSize(textSize);
    }


    protected void resetImageView() {
        // Nulling imageRect forces a fresh size for the frames. The cached entity is then redrawn
        // as a new element with the index line turned off.
        imageRect = null;
        loadImageData();
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(imageEntity, false);
        timeImageView.invalidate();
    }


    /**
     * 设置所有图形中字体大小
     */
    public void setFontSize(int textSize) {
        // Each view is skipped if it is not assigned yet. No re-layout happens here.
        this.textSize = textSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(textSize);
        }

        if (timeImageView != null) {
            timeImageView.setTextSize(this.textSize);
        }

        if (indexView != null) {
            indexView.setTextSize(this.textSize);
        }
    }

    public void setImageEntity(IEntityData entityData) {
        // A null entity is ignored. Any other entity replaces the cached one and is always applied
        // as a different element.
        if (entityData == null) {
            return;
        }
        resetImageEntity();
        this.imageEntity = entityData;
        applyImageEntity(false);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Response 264 is decoded first and is dropped if decoding gives null.
        if (requestID == 225 || requestID == 337 || requestID == 264) {
            if (requestID == 264) {
                resultStr = ResponseDecoder.decode(resultStr);
                if (resultStr == null) {
                    return;
                }
            }
            latestEntity = StockImageParser.parseFundEntity(requestID, resultStr, timeType);
            if (latestEntity == null) {
                return;
            }
            // The subclass sees the parsed entity before the views change, even when the entity is
            // empty.
            onImageEntityLoaded(latestEntity);

            // An empty result clears the drawing, and a non-empty one replaces the cached entity.
            if (latestEntity != null && latestEntity.size() == 0) {//当一条数据都没有的情况下
                clearDrawState();
            } else {
                setImageEntity(latestEntity);
            }
        }
    }
}
