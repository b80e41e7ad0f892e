/*
 * Carries a push configuration reply's pushText entries as DraftLocalData, on top of
 * FundBaseResponse.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class PushConfigResponse extends FundBaseResponse{
    List<DraftLocalData> pushText;

    public List<DraftLocalData> getPushText() {
        return pushText;
    }

    public void setPushText(List<DraftLocalData> pushText) {
        this.pushText = pushText;
    }
}
