/*
 * Contract for a view that shows one selected item's details at a position and can clear them.
 */
package com.zentalia.futures.norsatra.viewinteface;

import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;

public interface QuoteInfo {
    void setCurData(IElementData listItem, int position, IEntityData data);

    void cancelInfoData();
}
