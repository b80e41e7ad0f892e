/*
 * One month row of the daily-statement list: an expandable parent whose children are that month's
 * day statements. getItemType ties it to the month layout. getLevel 0 makes it the top level that
 * the base adapter expands and collapses.
 */
package com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.adapter.DailyStatementTJZAdapter;

public class MonthStateTJZBean extends AbstractExpandableItem<DailyStatementTJZBean.DataBean.DayPdfModelsBean> implements MultiItemEntity {

    /**
     * When null or empty, the adapter hides this month's statement button.
     */
    private String id;
    private String pdfName; // 名字
    private int pdfType; // 类型


    public MonthStateTJZBean(String id, String pdfName, int pdfType) {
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
        return DailyStatementTJZAdapter.MONTH_TYPE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
