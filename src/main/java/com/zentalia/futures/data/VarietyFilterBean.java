/*
 * Pairs a list of VarietyBean entries with one selected VarietyBean. Both are null until set, and
 * nothing checks that the selection belongs to the list.
 */
package com.zentalia.futures.data;

import com.teldavan.library.base.BaseBean;

import java.util.List;

public class VarietyFilterBean extends BaseBean {
    private List<VarietyBean> data;
    private VarietyBean selection;

    public List<VarietyBean> getData() {
        return data;
    }

    public VarietyBean getSelection() {
        return selection;
    }

    public void setData(List<VarietyBean> data) {
        this.data = data;
    }

    public void setSelection(VarietyBean selection) {
        this.selection = selection;
    }
}
