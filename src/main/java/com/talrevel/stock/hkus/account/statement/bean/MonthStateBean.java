/*
 * Represents a month header entry in the statement list. AbstractExpandableItem holds its expanded
 * flag and its DayPdfModelsBean children. getItemType ties the entry to the adapter's month
 * layout, and getLevel puts it at the top of the hierarchy. The adapter shows pdfName as the label
 * and checks whether id is empty to set the visibility of the month button.
 */
package com.talrevel.stock.hkus.account.statement.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.hkus.account.statement.adapter.DailyStatementAdapter;

public class MonthStateBean extends AbstractExpandableItem<DailyStatementBean.DataBean.DayPdfModelsBean> implements MultiItemEntity {
    private String id;
    private String pdfName;
    private int pdfType;

    public MonthStateBean(String id, String pdfName, int pdfType) {
        this.id = id;
        this.pdfName = pdfName;
        this.pdfType = pdfType;
    }

    public String getId() {
        return id;
    }

    public String getPdfName() {
        return pdfName;
    }

    public int getPdfType() {
        return pdfType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public void setPdfType(int pdfType) {
        this.pdfType = pdfType;
    }

    @Override
    public int getItemType() {
        return DailyStatementAdapter.TYPE_MONTH;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
