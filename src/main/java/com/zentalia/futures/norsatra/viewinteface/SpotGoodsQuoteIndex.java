/*
 * Contract for spot-goods indicator views: drawing an indexed image at a height, setting the
 * current item from its list, and storing image bounds per position.
 */
package com.zentalia.futures.norsatra.viewinteface;

import android.graphics.Rect;

import com.zentalia.futures.norsatra.data.ISpotGoodsBeanData;

import java.util.List;

public interface SpotGoodsQuoteIndex {
    void drawIndex(int imageIndex, int imageHeight, ISpotGoodsBeanData listItem, int position);

    void setCurData(ISpotGoodsBeanData listItem, int position, boolean isML, List<? extends ISpotGoodsBeanData> listData);

    void setImageRect(Rect imageRect, int position);
}
