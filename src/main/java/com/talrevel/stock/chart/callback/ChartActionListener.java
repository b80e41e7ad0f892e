package com.talrevel.stock.chart.callback;

/**
 * Chart lifecycle and interaction callbacks. Implementers must define all ten methods.
 */
public abstract interface ChartActionListener {

    public abstract void onStart();
    public abstract void onStop2();
    public abstract void onFinish();
    public abstract void onSelect(int position);
    public abstract void onRefresh2();
    public abstract void onReset();
    public abstract void changeTargetBtn(int position);
    public abstract void onPause2();
    public abstract void onResume2();
    public abstract void onClose();

    /** The chart's own start action; a listener with something to do for it overrides this. */
    default void onChartStart() {
    }

    /** The market quote panel was closed; a listener showing its switch button overrides this. */
    default void onMarketQuoteClose() {
    }
}
