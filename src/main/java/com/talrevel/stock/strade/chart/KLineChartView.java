/*
 * A K-line chart view that sets up a main price renderer and a volume renderer, then applies
 * styling to them. The constructor creates a hidden loading spinner and registers both renderers
 * with the base view. It then reads XML attributes, with resource defaults, and passes each value
 * to a public setter. Each setter forwards to one or both renderers. Loading and refresh state
 * live in inherited flags: showLoading clears isLoadFinished, and hideLoading clears isRefreshing.
 * While isRefreshing is set, long presses are ignored, and changing scroll or scale settings
 * throws.
 */
package com.talrevel.stock.strade.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrevel.stock.strade.chart.Interface.ICandle;
import com.talrevel.stock.strade.chart.base.BaseKLineChartView;
import com.talrevel.stock.strade.chart.render.MainChartRenderer;
import com.talrevel.stock.strade.chart.render.VolumeRenderer;
import com.talrevel.stock.strade.chart.util.DensityUtils;

public class KLineChartView extends BaseKLineChartView {


    private MainChartRenderer<ICandle> timeDraw;
    private VolumeRenderer volumeDraw;
    private ProgressBar progressBar;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, since the two shorter ones delegate with a null attribute set
     * and a zero style.
     */
    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initAttributes, which calls setters that dereference timeDraw and
        // volumeDraw; the other order would throw a NullPointerException.
        initViews();
        initAttributes(attrs);
    }

    /**
     * 解析色值
     *
     * @param color
     * @return
     */
    private int resolveColor(@ColorRes int color) {
        // Goes through ContextCompat so the colour resource resolves against the context's theme
        // on all API levels.
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * 解析尺寸
     *
     * @param dimenRes
     * @return
     */
    private float resolveDimen(@DimenRes int dimenRes) {
        // Returns the dimension already converted to pixels as a float, which matches what the
        // TypedArray getDimension calls below return.
        return getResources().getDimension(dimenRes);
    }

    /**
     * 初始化属性值
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        //主图表分割
        timeDraw.setRowCount(4);
        // The main chart grid is four rows by two columns, and the volume grid below is two rows
        // by two columns. These are fixed here and cannot be set from XML.
        timeDraw.setColumnCount(2);
        //副图表分割
        volumeDraw.setRowCount(2);
        volumeDraw.setColumnCount(2);
        // A null attrs, as passed by the one-argument constructor, still yields a TypedArray, so
        // every getter below falls back to its resource default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.KLineChartView);
        // Each attribute uses the XML value if present, otherwise the matching R.color or R.dimen
        // default. A failure part-way is printed, and the setters already called keep their
        // values.
        try {
            setBackgroundColor(ta.getColor(R.styleable.KLineChartView_kchart_background_color, resolveColor(R.color.kchart_background)));
            setSelectedLineWidth(ta.getDimension(R.styleable.KLineChartView_kchart_selected_line_width, resolveDimen(R.dimen.kchart_selected_line_width)));
            setSelectedLineColor(ta.getColor(R.styleable.KLineChartView_kchart_selected_line_color, resolveColor(R.color.kchart_selected_line_color)));
            setSelectedTextColor(ta.getColor(R.styleable.KLineChartView_kchart_selected_text_color, resolveColor(R.color.kchart_selected_text_color)));
            setSelectedTextSize(ta.getDimension(R.styleable.KLineChartView_kchart_selected_text_size, resolveDimen(R.dimen.kchart_selected_text_size)));
            setSelectedTextBackgroundColor(ta.getColor(R.styleable.KLineChartView_kchart_selected_text_background_color, resolveColor(R.color.kchart_selected_text_background_color)));
            setSelectedTextbackgroundPadding(ta.getDimension(R.styleable.KLineChartView_kchart_selected_text_background_padding, resolveDimen(R.dimen.kchart_selected_text_background_padding)));
            setChartItemWidth(ta.getDimension(R.styleable.KLineChartView_kchart_item_width, resolveDimen(R.dimen.kchart_item_width)));
            setGridLineWidth(ta.getDimension(R.styleable.KLineChartView_kchart_grid_line_width, resolveDimen(R.dimen.kchart_grid_line_width)));
            setGridLineColor(ta.getColor(R.styleable.KLineChartView_kchart_grid_line_color, resolveColor(R.color.kchart_grid_line)));
            setLineWidth(ta.getDimension(R.styleable.KLineChartView_kchart_line_width, resolveDimen(R.dimen.kchart_line_width)));
            setTimeLineColor(ta.getColor(R.styleable.KLineChartView_kchart_time_line_color, resolveColor(R.color.kchart_time_line)));
            setTimeLineFillColor(ta.getColor(R.styleable.KLineChartView_kchart_time_line_fill_color, resolveColor(R.color.kchart_time_line_fill)));
            setAverageLineColor(ta.getColor(R.styleable.KLineChartView_kchart_average_line_color, resolveColor(R.color.kchart_average_line)));
            setTextColor(ta.getColor(R.styleable.KLineChartView_kchart_text_color, resolveColor(R.color.kchart_text)));
            setUpColor(ta.getColor(R.styleable.KLineChartView_kchart_up_color, resolveColor(R.color.kchart_up)));
            setDownColor(ta.getColor(R.styleable.KLineChartView_kchart_down_color, resolveColor(R.color.kchart_down)));
            setValueTextSize(ta.getDimension(R.styleable.KLineChartView_kchart_value_text_size, resolveDimen(R.dimen.kchart_value_text_size)));
            setTimeTextTopMargin(ta.getDimension(R.styleable.KLineChartView_kchart_time_top_margin, resolveDimen(R.dimen.kchart_time_top_margin)));
            setDefaultTextMargin(ta.getDimension(R.styleable.KLineChartView_kchart_default_text_margin, resolveDimen(R.dimen.kchart_default_text_margin)));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success or failure, so the TypedArray is always handed back to the framework
            // exactly once.
            ta.recycle();
        }
    }

    /**
     * 初始化子View
     */
    private void initViews() {
        progressBar = new ProgressBar(getContext());
        // The spinner is 50dp square, converted to pixels, and the CENTER_IN_PARENT rule centres
        // it in this view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dipToPixels(50.0F), DensityUtils.dipToPixels(50.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, params);
        // Added hidden, so it shows only after showLoading or startLoading.
        progressBar.setVisibility(GONE);
        timeDraw = new MainChartRenderer<>();
        // The renderers are handed to the base view for drawing and also kept in fields so the
        // styling setters can reach them.
        setTimeDraw(timeDraw);
        volumeDraw = new VolumeRenderer();
        setVolDraw(volumeDraw);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            // Only isLoadFinished is cleared here, and hideLoading clears only isRefreshing.
            // Neither method touches the other flag.
            isLoadFinished = false;
        }
    }

    /**
     * 清除加载状态
     */
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            isRefreshing = false;
        }
    }

    /**
     * 开始加载
     */
    @Override
    public void startLoading() {
        // Base-class loading hook; it reuses showLoading, so the spinner appears and
        // isLoadFinished is cleared.
        showLoading();
    }

    /**
     * 完成加载
     */
    @Override
    public void clearLoading() {


    }


    /**
     * 长按事件
     *
     * @param e
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // While a refresh is in progress, long presses are swallowed and never reach the base
        // class's long-press handling.
        if (isRefreshing) return;
        super.onLongPress(e);
    }

    /**
     * 设置平均线颜色
     *
     * @param color
     */
    public void setAverageLineColor(int color) {
        // The average-price line is drawn as the main renderer's second moving-average series.
        timeDraw.setMa2Color(color);
    }

    /**
     * 设置顶部文字的边距
     *
     * @param margin
     */
    public void setDefaultTextMargin(float margin) {
        // One margin value feeds both the label offset in the main chart and the top offset in the
        // volume chart, so they stay aligned.
        timeDraw.setLabelOffset(margin);
        volumeDraw.setTopOffset(margin);
    }

    /**
     * 设置下跌颜色
     *
     * @param color
     */
    public void setDownColor(int color) {
        // The falling colour is used both for the main chart's minimum label and for falling
        // volume bars.
        timeDraw.setMinLabelColor(color);
        volumeDraw.setDownColor(color);
    }

    /**
     * 网格线颜色
     *
     * @param color
     */
    public void setGridLineColor(int color) {
        timeDraw.setGridColor(color);
        volumeDraw.setGridColor(color);
    }

    /**
     * 网格线的宽度
     *
     * @param width
     */
    public void setGridLineWidth(float width) {
        // Applies to grid lines only; the width of the price and average curves is set separately
        // by setLineWidth.
        timeDraw.setLineWidth(width);
        volumeDraw.setGridLineWidth(width);
    }

    /**
     * 线的宽度
     *
     * @param width
     */
    public void setLineWidth(float width) {
        timeDraw.setMaLineWidth(width);
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        volumeDraw.setTextColor(color);
    }

    /**
     * 设置分时线颜色
     *
     * @param color
     */
    public void setTimeLineColor(int color) {
        // The time-share price line is the main renderer's first moving-average series.
        timeDraw.setMa1Color(color);
    }

    /**
     * 设置分时线填充颜色
     *
     * @param color
     */
    public void setTimeLineFillColor(int color) {
        timeDraw.setFillColor(color);
    }

    /**
     * 设置时间文字的顶部边距
     *
     * @param margin
     */
    public void setTimeTextTopMargin(float margin) {
        // The gap above the time labels is carried by the volume chart's bottom padding, since
        // those labels sit beneath it.
        volumeDraw.setBottomPadding(margin);
    }

    /**
     * 设置上涨颜色
     *
     * @param color
     */
    public void setUpColor(int color) {
        // The rising colour is used both for the main chart's labels and for rising volume bars.
        timeDraw.setLabelColor(color);
        volumeDraw.setUpColor(color);
    }

    /**
     * 设置值文字的字体大小
     *
     * @param size
     */
    public void setValueTextSize(float size) {
        timeDraw.setTextSize(size);
        volumeDraw.setTextSize(size);
    }

    /**
     * 设置是否可以滚动
     */
    @Override
    public void setScrollEnable(boolean enable) {
        // Changing scrolling during a refresh throws an IllegalStateException instead of being
        // ignored. The message tells the caller not to set properties while refreshing.
        if (isRefreshing) {
            throw new IllegalStateException("请勿在刷新状态设置属性");
        }
        super.setScrollEnable(enable);
    }

    /**
     * 设置是否可以缩放
     *
     * @param enable
     */
    @Override
    public void setScaleEnable(boolean enable) {
        // Same guard as setScrollEnable: throws while isRefreshing is set.
        if (isRefreshing) {
            throw new IllegalStateException("请勿在刷新状态设置属性");
        }
        super.setScaleEnable(enable);
    }

}
