package com.norsatra.base.listener;

/**
 * Told by the chart when the user switches the indicator shown (0 is the first indicator button).
 */
public interface ImageDataListener {
    void changeTargetBtn(int index);
}
