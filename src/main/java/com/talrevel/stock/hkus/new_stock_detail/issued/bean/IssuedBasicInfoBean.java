package com.talrevel.stock.hkus.new_stock_detail.issued.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class IssuedBasicInfoBean implements Serializable, MultiItemEntity {
    private String info;
    private String value;
    private boolean showTip;
    private int valueType;
    private String jumpUrl;

    public String getInfo() {
        return info;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public int getValueType() {
        return valueType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /** 新股发行基本信息条目，与 IssuedBasicAdapter 注册的类型相同 */
    @Override
    public int getItemType() {
        return 8328;
    }
}
