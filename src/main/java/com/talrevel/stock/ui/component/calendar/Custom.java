package com.talrevel.stock.ui.component.calendar;

/**
 * 日历上要标出的日期(例如当前选中的那天)
 */
public class Custom {

    public final CustomDate date;

    /**
     * @param date yyyy-MM-dd
     */
    public Custom(String date) {
        this.date = new CustomDate(date);
    }
}
