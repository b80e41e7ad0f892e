/*
 * List item with no data of its own whose only job is to report the divider view type, so a
 * multi-item adapter renders a separator row for it.
 */
package com.talrevel.stock.hkus.new_stock_detail.issued.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IssuedDividerEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return IssuedConstant.ISSUED_DIVIDER_TYPE;
    }
}
