package com.talrevel.stock.ui.component.spotlight;

import com.talrevel.stock.ui.component.spotlight.target.SpotlightTarget;

/**
 * 单个高亮目标开始、结束显示时的回调
 */
public interface SpotlightListener {
    void onStarted(SpotlightTarget target);

    void onEnded(SpotlightTarget target);
}
