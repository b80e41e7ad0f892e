/*
 * Callback that passes a clicked HotData item to a listener.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import com.talrevel.stock.data.entity.FindDataNewResponse;

public interface HotDataCallback {
    void onHotDataClick(FindDataNewResponse.HotData data);
}
