/*
 * Holds one point of limit-count data: a date string and three counts. getPerpareData fills a list
 * with 240 such points of random counts, each stamped with the current time, and can be called on
 * an instance built with the no-arg constructor.
 */
package com.talrevel.stock.data.entity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class UpADownTraceData {
    /**
     * Each instance gets its own formatter, yielding year-month-day hour:minute text with no
     * seconds.
     */
    protected DateFormat mFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public String date;
    public int oneUpLimitCount;
    public int upLimitCount;
    public int downLimitCount;

    public UpADownTraceData(String date, int oneUpLimitCount, int upLimitCount, int downLimitCount) {
        this.date = date;
        this.oneUpLimitCount = oneUpLimitCount;
        this.upLimitCount = upLimitCount;
        this.downLimitCount = downLimitCount;
    }

    /**
     * Leaves date null and all counts 0; it exists so getPerpareData can be called without real
     * data.
     */
    public UpADownTraceData() {
    }

    // Builds 240 random placeholder points stamped with the current time
    public List<UpADownTraceData> getPerpareData(){
        List<UpADownTraceData> list = new ArrayList<>(240);
        Random random = new Random();
        // Each count comes from nextInt with an exclusive bound: oneUpLimitCount 0–99,
        // upLimitCount 0–79, downLimitCount 0–39. new Date() is read per point, so stamps may
        // differ if the loop crosses a minute boundary.
        for (int i = 0; i < 240; i++) {
            list.add(new UpADownTraceData(mFormat.format(new Date()),random.nextInt(100),random.nextInt(80),random.nextInt(40)));
        }
        return list;
    }
}
