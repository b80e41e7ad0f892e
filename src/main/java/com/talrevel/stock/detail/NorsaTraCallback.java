/*
 * Declares the two notifications a detail screen's listener receives: a new request context and a
 * new entity data object.
 */
package com.talrevel.stock.detail;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

public interface NorsaTraCallback {
    void onRequestChanged(ActivityRequestContext request);

    void onEntityChanged(IEntityData entity);
}
