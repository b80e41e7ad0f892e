/*
 * Keeps one chart controller per string key for three views: a TimeImageView for the main plot, a
 * WaterLineView for the side strips and an IndexView for the indicator area. Callers first hand
 * over the views with setIATimeView or setTimeView, then call initWaterLineView or initConfig.
 * These set padding and font size and split one cached body rectangle into four rectangles that go
 * to every view. Data enters through updateImage, which filters by code and type and then either
 * clears the views or passes the data on. The layout is rebuilt only when the code or type
 * changes. Indicator radio buttons forward the user's choice to the main view.
 */
package com.zentalia.futures.norsatra.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zentalia.futures.R;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.data.ImageDataParseUtil;
import com.zentalia.futures.norsatra.data.StockImageEntity;
import com.zentalia.futures.norsatra.view.IndexView;
import com.zentalia.futures.norsatra.view.TimeImageView;
import com.zentalia.futures.norsatra.view.WaterLineView;
import com.zentalia.futures.norsatra.viewinteface.QuoteInfo;
import com.zentalia.futures.norsatra.viewinteface.QuoteKLine;

import java.util.HashMap;
import java.util.List;

public class NorsaTraManager {

    private Context context;
    /**
     * Starts at 1 and is not reassigned in this class, so calcViewRect always takes its non-2
     * branches.
     */
    private int screenType = 1;
    /**
     * Screen width in pixels, read in initWaterLineView; getBodyRect falls back to it when the
     * main view reports no width.
     */
    private int screenWight;

    /**
     * Left inset in pixels, also used as the width of the left and right edge strips;
     * initWaterLineView sets it to 5dp rounded up (15 at density 3) and initConfig to the caller's
     * value.
     */
    private int padding = 5;

    /**
     * Margin in dp that calcViewRect removes from each side of the indicator rectangle for draw
     * types 51 to 55.
     */
    public static int IA_PADDING = 10;

    /**
     * Same kind of margin as IA_PADDING, used only for the VARIETY_RANK_TOP layout.
     */
    public static int VARIETY_PADDING = 5;
    private int textSize;

    /**
     * Cached main drawing area; getBodyRect rebuilds it only while it is null, so every path that
     * changes size or chart type sets it to null first.
     */
    private Rect bodyLayoutRect;

    /**
     * Bound to the main looper so the delayed work in screenChange runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TimeImageView timeImageView;
    private WaterLineView waterLineView;
    private IndexView indexView;


    /**
     * 分时图数据
     */
    private IEntityData imageEntity;
    private DisplayMetrics displayMetrics;

    /**
     * Keyed by a caller-chosen name; created on first request and dropped once its last entry is
     * removed.
     */
    private static HashMap<String, NorsaTraManager> imageInitMap;

    /**
     * 清除实例
     */
    public static void clearInstance(String classname) {
        if (imageInitMap != null) {
            imageInitMap.remove(classname);
            // Dropping the empty map lets getInstance create a fresh one on the next request.
            if (imageInitMap.isEmpty()) {
                imageInitMap = null;
            }
        }
    }

    /**
     * 获取单例对象
     */
    public static NorsaTraManager getInstance(String classname) {
        // Locking on the class makes two callers asking for the same key get one shared instance.
        synchronized (NorsaTraManager.class) {
            if (imageInitMap == null) {
                imageInitMap = new HashMap<>();
            }
            if (imageInitMap.containsKey(classname)) {
                return imageInitMap.get(classname);
            }
            NorsaTraManager imageManager = new NorsaTraManager();
            imageInitMap.put(classname, imageManager);
            return imageManager;
        }
    }

    /**
     * Splits the body into four copies: a left strip, a right strip, the indicator area starting
     * one text line from the top, and a bottom strip, then hands them to all three views. Example
     * with padding 15 and body (16,1,1079,584): left strip (0,1,15,584), right strip
     * (1064,1,1079,584), indicator (15,lineHeight,1064,584). The three views must already be set,
     * and the branches using dip2px need a non-null context.
     */
    private void calcViewRect(int drawType) {

        // This Paint only measures the line height at the current text size, which becomes the
        // indicator area's top.
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        this.bodyLayoutRect = getBodyRect(paint, drawType);
        Rect timeLayoutRect = new Rect(bodyLayoutRect);
        Rect waterLayoutRect = new Rect(bodyLayoutRect);
        Rect bottomQuoteRect = new Rect(bodyLayoutRect);
        Rect timeDataRect = new Rect(bodyLayoutRect);

        if (drawType == DrawType.RT_DEFAULT || drawType == DrawType.US_RT || drawType == DrawType.HK_RT || drawType == DrawType.STOCKFUTURES_RT) {
            timeLayoutRect.right = padding;
            waterLayoutRect.left = bodyLayoutRect.right - timeLayoutRect.right;

            if (screenType == 2) {
                bottomQuoteRect.top = ImageUtil.getLineHeight(paint);
            } else {
                bottomQuoteRect.top = ImageUtil.getLineHeight(paint);
                timeLayoutRect.left = 0;
                timeLayoutRect.right = 0 + padding;

                waterLayoutRect.left = bodyLayoutRect.right - padding;
            }

            timeDataRect.left = timeLayoutRect.right;
            // Top and bottom both equal the body's bottom here, so this rect lies on the body's
            // lower edge with zero height.
            timeDataRect.top = bodyLayoutRect.bottom;
            timeDataRect.right = bodyLayoutRect.right;

            bottomQuoteRect.left = timeLayoutRect.right;
            bottomQuoteRect.right = waterLayoutRect.left;
            bottomQuoteRect.bottom = bodyLayoutRect.bottom;

            waterLineView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect);
            timeImageView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect, drawType);
            indexView.setImageRect(bottomQuoteRect, drawType);
        } else if (drawType == DrawType.VARIETY_RANK_TOP) {
            timeLayoutRect.right = padding;
            waterLayoutRect.left = bodyLayoutRect.right - timeLayoutRect.right;


            bottomQuoteRect.top = bottomQuoteRect.top = ImageUtil.getLineHeight(paint);

            timeLayoutRect.left = 0;
            timeLayoutRect.right = 0 + padding;
            waterLayoutRect.left = bodyLayoutRect.right - padding;

            // The indicator area is narrowed by VARIETY_PADDING dp on each side, e.g. 5dp at
            // density 3 gives 5*3+0.5 = 15.5, truncated to 15 px.
            bottomQuoteRect.left = timeLayoutRect.right + dip2px(context, VARIETY_PADDING);
            bottomQuoteRect.right = waterLayoutRect.left - dip2px(context, VARIETY_PADDING);
            bottomQuoteRect.bottom = bodyLayoutRect.bottom;

            // In this branch timeDataRect stays a full copy of the body rectangle.
            waterLineView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect);
            timeImageView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect, drawType);
            indexView.setImageRect(bottomQuoteRect, drawType);
        } else if (drawType >= 51 && drawType <= 55) {
            timeLayoutRect.right = padding;
            waterLayoutRect.left = bodyLayoutRect.right - timeLayoutRect.right;

            if (screenType == 2) {
                bottomQuoteRect.top = ImageUtil.getLineHeight(paint);
            } else {
                bottomQuoteRect.top = ImageUtil.getLineHeight(paint);
                timeLayoutRect.left = 0;
                timeLayoutRect.right = 0 + padding;

                waterLayoutRect.left = bodyLayoutRect.right - padding;
            }

            timeDataRect.left = timeLayoutRect.right;
            timeDataRect.top = bodyLayoutRect.bottom;
            timeDataRect.right = bodyLayoutRect.right;

            // 左右各留出IA_PADDING边距
            bottomQuoteRect.left = timeLayoutRect.right + dip2px(context, IA_PADDING);
            // With IA_PADDING 10 at density 3, each side loses 30 px.
            bottomQuoteRect.right = waterLayoutRect.left - dip2px(context, IA_PADDING);
            // Equal to the body's bottom, since timeDataRect.top was just set to it.
            bottomQuoteRect.bottom = timeDataRect.top;

            waterLineView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect);
            timeImageView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect, drawType);
            indexView.setImageRect(bottomQuoteRect, drawType);
        } else {
            timeLayoutRect.right = padding;
            waterLayoutRect.left = bodyLayoutRect.right - timeLayoutRect.right;

            if (screenType == 2) {
                bottomQuoteRect.top = ImageUtil.getLineHeight(paint);
            } else {
                bottomQuoteRect.top = bottomQuoteRect.top = ImageUtil.getLineHeight(paint);
                timeLayoutRect.left = 0;
                timeLayoutRect.right = 0 + padding;
                waterLayoutRect.left = bodyLayoutRect.right - padding;
            }

            bottomQuoteRect.left = timeLayoutRect.right;
            bottomQuoteRect.right = waterLayoutRect.left;
            bottomQuoteRect.bottom = bodyLayoutRect.bottom;

            // For the remaining types the bottom strip runs from padding to the start of the right
            // strip, not to the body's right edge.
            timeDataRect.left = padding;
            timeDataRect.top = bodyLayoutRect.bottom;
            timeDataRect.right = waterLayoutRect.left;

            waterLineView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect);
            timeImageView.setDrawRect(timeLayoutRect, waterLayoutRect, bottomQuoteRect, timeDataRect, drawType);
            indexView.setImageRect(bottomQuoteRect, drawType);
        }
    }



    /**
     * 初始化分时图（k线图）绘图配置
     */
    public void initWaterLineView(int timetype, Context context) {
        // Any exception is caught and printed, so a call made before the views are set only logs
        // the error.
        try {
            this.context = context;
            displayMetrics = context.getResources().getDisplayMetrics();
            screenWight = displayMetrics.widthPixels;
            // 5dp rounded up: density 2.75 gives ceil(13.75) = 14 px.
            padding = (int) Math.ceil(5 * displayMetrics.density);
            int drawType = DrawType.getDrawType(timetype);
            this.waterLineView.setDrawType(drawType);

            this.timeImageView.setIsShowAverageLine(true);
            // The font size must be set before calcViewRect, because the indicator top is measured
            // with textSize.
            setFontSize(context.getResources().getDimensionPixelOffset(com.norsatra.base.R.dimen.textsize_quote_image_info));

            calcViewRect(drawType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化分时图（k线图）绘图配置
     */
    public void initConfig(int timetype, int paddingLeft, Context context, boolean isShowAverageLine) {
        try {
            this.context = context;
            // The padding is used as given in pixels, and screenWight is not refreshed here;
            // getBodyRect loads displayMetrics from the context when it is still null.
            padding = paddingLeft;
            int drawType = DrawType.getDrawType(timetype);
            this.waterLineView.setDrawType(drawType);

            timeImageView.setIsShowAverageLine(isShowAverageLine);

            setFontSize(context.getResources().getDimensionPixelOffset(com.norsatra.base.R.dimen.textsize_quote_image_info));
            calcViewRect(drawType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置iaTimeView
     */
    public void setIATimeView(TimeImageView iaTimeView, WaterLineView waterLineView, IndexView indexView) {
        // Several methods check only timeImageView for null and then use the other two views, so
        // all three should be set together before any init or update.
        timeImageView = iaTimeView;
        this.waterLineView = waterLineView;
        this.indexView = indexView;

        iaTimeView.setQuoteIndex(indexView);
    }

    /**
     * 设置timeView
     */
    public void setTimeView(TimeImageView iaTimeView, WaterLineView waterLineView, IndexView indexView, QuoteInfo quoteInfo, QuoteKLine quoteKLine, boolean isQiHuoTao) {
        timeImageView = iaTimeView;
        this.waterLineView = waterLineView;
        this.indexView = indexView;
        indexView.setQuoteInfo(quoteInfo);
        timeImageView.setQuoteIndex(indexView);
        timeImageView.setQuoteKLine(quoteKLine);

        // This path starts the main view on target 3, the same value that viceListener uses for id
        // 3.
        iaTimeView.setDrawTarget(3);
    }

    /**
     * 当屏幕切换时调用此方法
     */
    public void screenChange(final int timetype, final Context context) {

        // Runs 200 ms later on the main thread; because bodyLayoutRect is cleared first, the
        // layout is rebuilt from the main view's size at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeImageView == null) {
                    return;
                }
                bodyLayoutRect = null;
                timeImageView.requestLayout();

                initWaterLineView(timetype, context);
                timeImageView.setDrawIndexLine(false);
                // Redraws with the data already stored, without resetting it.
                timeImageView.setImageData(imageEntity, false);
                timeImageView.invalidate();
                waterLineView.invalidate();
            }
        }, 200L);

    }

    /**
     * 当屏幕切换时调用此方法
     */
    public void screenChange(final int timetype, final IEntityData imageEntity, Context context) {

        if (timeImageView == null) {
            return;
        }
        // Runs at once and gives the passed data to the main view without storing it in
        // imageEntity, so later updates still compare against the earlier stored data.
        bodyLayoutRect = null;

        initWaterLineView(timetype, context);

        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(imageEntity, false);
        timeImageView.invalidate();
    }


    /**
     * If the stored data has the same code and type, only the main view's data is refreshed.
     * Otherwise all views are reset, the cached layout is dropped and updateView(false) rebuilds
     * it. A first data set, with nothing stored yet, counts as different.
     */
    private void setImageEntity(IEntityData imageData) {
        if (imageData == null) return;

        boolean isSame = false;
        if (this.imageEntity == null) {

        } else {
            isSame = imageEntityEquals(this.imageEntity, imageData);
        }

        if (!isSame) {
            // Must run before the new data is stored, because resetDrawState sets imageEntity to
            // null.
            resetDrawState();
        }

        this.imageEntity = imageData;
        if (isSame) {
            updateView(true);
        } else {
            updateView(false);
        }
    }

    /**
     * 设置横竖屏
     */
    public void setHorizontalBoo(boolean horizontalBoo) {
        if (timeImageView == null) {
            return;
        }
        timeImageView.setHorizontalBoo(horizontalBoo);
    }


    /**
     * 调用此方法已显示同样的分时数据
     */
    public void updateImage(IEntityData imageData, String innerCode, int imageType) {
        // Data for another instrument (innerCode given and different) or another chart type is
        // ignored.
        if (imageData == null || waterLineView == null) return;
        if (innerCode != null && !innerCode.equals(imageData.innerCode())) {
            return;
        }
        if (imageType != imageData.imageType()) {
            return;
        }
        // The day/night flag is applied even when the data turns out to be empty.
        waterLineView.setDayNightType(imageData.daynight());
        if (imageData.size() == 0) {
            clearDrawState(); // 清除界面数据
        } else {
            setImageEntity(imageData);
        }
    }

    /**
     * 调用此方法已显示同样的分时数据
     */
    public void updateImageForVariety(IEntityData imageData, int imageType) {
        if (imageData == null || waterLineView == null) return;

        // There is no innerCode check here; unlike updateImage, every non-empty set resets all
        // views and rebuilds the layout, even when code and type are unchanged.
        if (imageType != imageData.imageType()) {
            return;
        }
        waterLineView.setDayNightType(imageData.daynight());
        if (imageData.size() == 0) {
            clearDrawState(); // 清除界面数据
        } else {
            resetDrawState();
            this.imageEntity = imageData;
            updateView(false);
        }
    }

    /**
     * 清除重置界面图形状态
     */
    private void resetDrawState() {
        // Does nothing until data has been stored; clearing bodyLayoutRect makes the next
        // calcViewRect rebuild it from the view's current size.
        if (imageEntity == null) {
            return;
        }

        if (timeImageView != null) {
            imageEntity = null;
            bodyLayoutRect = null;
            waterLineView.resetDrawState();
            timeImageView.resetDrawState();
        }
    }

    /**
     * 设置绘图字体大小
     *
     * @param fontSize
     */
    private void setFontSize(int fontSize) {
        // textSize is kept for calcViewRect's measuring Paint; each view receives it only if
        // already set.
        textSize = fontSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(fontSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }

    /**
     * 此方法用于实时更新数据使用
     *
     * @param inner_code  品种内码
     * @param curPrice    当前价
     * @param curVol      当前量
     * @param upDownRate  升跌率
     * @param dateString  实时数据日期时间
     */
    public void addLastElement(StockImageEntity imageData, int inner_code, String curPrice, String curVol, String curOi, String upDownRate, String dateString) {

        // String.valueOf never returns null, so this check always compares the entity's code with
        // inner_code.
        String code = String.valueOf(inner_code);
        if (code != null && !imageData.innerCode().equals(code)) {
            return;
        }

        // 时间，价格，成交量是否相同
        if (ImageDataParseUtil.isEqualLastElement(imageData, curPrice, curVol, dateString)) {
            return;
        }

        // Changes imageData in place with the live values, then sends it through the private
        // updateImage, which has no innerCode or type filter.
        ImageDataParseUtil.addLastElement(imageData, curPrice, curVol, curOi, upDownRate, dateString);
        updateImage(imageData);
    }


    /**
     * 清空界面图形数据
     */
    public void clearDrawState() {
        // bodyLayoutRect is kept, so the layout survives; only the main and indicator views are
        // reset, not the side-strip view.
        if (imageEntity == null) {
            return;
        }

        if (timeImageView != null) {
            imageEntity = null;
            timeImageView.resetDrawState();
            timeImageView.invalidate();
            indexView.resetDrawState();
        }
    }

    /**
     * Same as the public overload but without the innerCode and imageType filters; addLastElement
     * has already checked the code.
     */
    private void updateImage(IEntityData imageData) {
        if (imageData != null && waterLineView != null) {
            waterLineView.setDayNightType(imageData.daynight());
            if (imageData.size() == 0) {
                clearDrawState(); // 清除界面数据
            } else {
                setImageEntity(imageData);
            }
        }

    }

    /**
     * 更新界面要显示的图
     */
    private void updateView(boolean isSame) {
        if (timeImageView == null || imageEntity == null) return;

        int drawType = DrawType.getDrawType(imageEntity.imageType());

        if (!isSame) {
            waterLineView.setDrawType(drawType);
            timeImageView.setDrawType(drawType);
            if (bodyLayoutRect != null) {
                // The cached body height is view height minus padding minus 2 from the one-pixel
                // inset at top and bottom, e.g. 600 - 15 - 2 = 583. Any other value means the view
                // size changed, so the cache is dropped.
                if (timeImageView != null
                        && timeImageView.getImageHeight() - 2 - padding != bodyLayoutRect.height()) {
                    bodyLayoutRect = null;
                }
            }

            calcViewRect(drawType);
            waterLineView.setImageData(imageEntity);
            timeImageView.setImageData(imageEntity, isSame);
            waterLineView.invalidate();
            timeImageView.postInvalidate();
        } else {
            // This type also redraws the side strips on every update and passes isSame=false to
            // the main view.
            if (drawType == DrawType.VARIETY_RANK_TOP){
                waterLineView.setImageData(imageEntity);
                waterLineView.invalidate();
                isSame = false;
            }
            timeImageView.setImageData(imageEntity, isSame);
            timeImageView.postInvalidate();
        }
    }

    /**
     * 获取主体绘图区域
     */
    private Rect getBodyRect(Paint paint, int drawType) {
        int height = 0;
        int width = screenWight;
        if (bodyLayoutRect == null) {
            if (displayMetrics == null) {
                if (context != null) {
                    displayMetrics = context.getResources().getDisplayMetrics();
                }
            }
            if (timeImageView != null) {
                height = timeImageView.getImageHeight() - padding;
                width = timeImageView.getImageWidth();
            }
            // A height of 150 px or less is replaced by 280dp, e.g. 840 px at density 3.
            if (height <= 150) {
                height = (int) Math.ceil(280 * displayMetrics.density);
            }
            if (width <= 0) {
                width = screenWight;
            }
            // Example: padding 15 and a 1080x600 view give height 585 and rect (15,0,1080,585);
            // inset(1,1) makes it (16,1,1079,584).
            bodyLayoutRect = new Rect(padding, 0, width, height);
            bodyLayoutRect.inset(1, 1);


        }

        return bodyLayoutRect;
    }


    /**
     * 判断新旧数据是否为同一品种、同一类型
     *
     * @param oldImageData 现数据
     * @param imageData    新数据
     */
    private static boolean imageEntityEquals(IEntityData oldImageData, IEntityData imageData) {

        // Returns true only when both sets share innerCode and imageType.
        if (oldImageData == null || imageData == null) {
            return false;
        }

        // An empty old set followed by a non-empty new one counts as a change, so the first real
        // data after an empty set rebuilds the layout.
        if (oldImageData.size() == 0 && imageData.size() != 0) {
            return false;
        }
        boolean val1 = oldImageData.innerCode().equals(imageData.innerCode());
        boolean val2 = oldImageData.imageType() == imageData.imageType();
        return val1 && val2;
    }


    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: 30dp at density
     * 2.75 gives 82.5 + 0.5 = 83 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Rebuilds the group from scratch, adding a 30dp button with no button graphic for each bean
     * whose isShow is true. The bean's index becomes the view id, so checkId and the listeners'
     * ids are bean indexes. Returns at once for a null group; a null list throws in the loop.
     */
    public void addTargetRadioButton(Context context, RadioGroup radioGroup, int checkId, List<TargetBean> targetBeans, boolean isLightSkin) {
        if (radioGroup == null) {
            return;
        }
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        for (TargetBean item : targetBeans) {
            if (item.isShow()) {
                RadioButton radioButton = new RadioButton(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 30));
                radioButton.setLayoutParams(params);
                radioButton.setId(item.getIndex());
                radioButton.setText(item.getAcronymName());
                radioButton.setButtonDrawable(0);
                radioButton.setTextColor(ContextCompat.getColorStateList(context, isLightSkin ? R.color.color_radiobutton_1f222d_c9 : R.color.color_radiobutton_c5_c9));
                radioButton.setTextSize(12f);
                radioButton.setGravity(Gravity.CENTER);
                radioGroup.addView(radioButton);

                // A checkId that matches no visible bean leaves nothing checked.
                if (item.getIndex() == checkId) {
                    radioGroup.check(radioButton.getId());
                }
            }

        }

    }

    /**
     * Optional gate, consulted before any indicator selection is applied.
     */
    private OnClickVipItemListener vipItemListener;

    public interface OnClickVipItemListener {
        /**
         * Returning false refuses the selection, and the group is set back to the stored choice.
         */
        boolean onClickItem(int id);
    }

    /**
     * Uses the context stored by an init method, so one must run first. Listeners are attached
     * after the buttons are built, so on the first call the check made while building does not
     * reach them.
     */
    public void setTargetView(RadioGroup rg_market_index_main, RadioGroup rg_market_index_vice, boolean isLightSkin, OnClickVipItemListener listener) {
        addTargetRadioButton(context, rg_market_index_main, TargetManager.TARGET_HEADER_INDEX, TargetManager.mainList, isLightSkin);

        addTargetRadioButton(context, rg_market_index_vice, TargetManager.TARGET_FOOTER_INDEX, TargetManager.viceList, isLightSkin);

        vipItemListener = listener;

        rg_market_index_main.setOnCheckedChangeListener(mainListener);

        rg_market_index_vice.setOnCheckedChangeListener(viceListener);

    }

    RadioGroup.OnCheckedChangeListener mainListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Without a vipItemListener every selection is accepted.
            boolean isContinue = true;
            if (vipItemListener != null) {
                isContinue = vipItemListener.onClickItem(checkedId);
            }

            if (isContinue) {
                // The choice is stored first; ids other than 0, 1, 12 and 13 are stored but change
                // nothing on the chart.
                TargetManager.setSelectMain(group.getContext(), checkedId);
                // 用户选择逻辑写在此
                if (checkedId == 0) {
                    timeImageView.setDrawMainTarget(0);
                } else if (checkedId == 1) {
                    timeImageView.setDrawMainTarget(1);
                } else if (checkedId == 12) {
                    timeImageView.setDrawMainTarget(12);
                } else if (checkedId == 13) {
                    timeImageView.setDrawMainTarget(13);
                }
            } else {
                // On a refused choice the group is set back to the stored main selection.
                group.check(TargetManager.getSelectMain(group.getContext()));
            }
        }
    };

    RadioGroup.OnCheckedChangeListener viceListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean isContinue = true;
            if (vipItemListener != null) {
                isContinue = vipItemListener.onClickItem(checkedId);
            }

            if (isContinue) {
                // Ids 2 to 11 each go to setDrawTarget unchanged; any other id is only stored.
                TargetManager.setSelectVice(group.getContext(), checkedId);
                // 用户选择逻辑写在此
                if (checkedId == 2) {
                    timeImageView.setDrawTarget(2);
                } else if (checkedId == 3) {
                    timeImageView.setDrawTarget(3);
                } else if (checkedId == 4) {
                    timeImageView.setDrawTarget(4);
                } else if (checkedId == 5) {
                    timeImageView.setDrawTarget(5);
                } else if (checkedId == 6) {
                    timeImageView.setDrawTarget(6);
                } else if (checkedId == 7) {
                    timeImageView.setDrawTarget(7);
                } else if (checkedId == 8) {
                    timeImageView.setDrawTarget(8);
                } else if (checkedId == 9) {
                    timeImageView.setDrawTarget(9);
                } else if (checkedId == 10) {
                    timeImageView.setDrawTarget(10);
                } else if (checkedId == 11) {
                    timeImageView.setDrawTarget(11);
                }
            } else {
                group.check(TargetManager.getSelectVice(group.getContext()));
            }
        }
    };

    /**
     * Clears the shown data, drops the cached layout and sets up the views for the new type; data
     * for that type must then come through updateImage.
     */
    public void changeImageType(int timeType, Context context) {
        if (timeImageView == null) {
            return;
        }
        clearDrawState();

        bodyLayoutRect = null;

        initWaterLineView(timeType, context);

        timeImageView.setDrawIndexLine(false);
        timeImageView.invalidate();
    }
}
