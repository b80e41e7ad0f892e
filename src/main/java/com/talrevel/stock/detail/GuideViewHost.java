/*
 * Declares the one call a container makes to show a guide view for a menu entry.
 */
package com.talrevel.stock.detail;

import com.talrevel.stock.data.entity.EntranceData;

/**
 * <p>
 * 引导页容器对象
 */

public interface GuideViewHost {

    void showGuideView(EntranceData.Menu menu);

}
