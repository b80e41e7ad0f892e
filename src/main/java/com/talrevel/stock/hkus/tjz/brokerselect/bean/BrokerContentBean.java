package com.talrevel.stock.hkus.tjz.brokerselect.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BrokerContentBean implements Serializable, MultiItemEntity {
    private String failureText;
    private String stateText;

    public String getFailureText() {
        return failureText;
    }

    public void setFailureText(String failureText) {
        this.failureText = failureText;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    /** 审核状态内容页（说明页为 0） */
    @Override
    public int getItemType() {
        return 1;
    }
}
