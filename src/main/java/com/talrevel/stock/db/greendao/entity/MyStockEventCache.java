package com.talrevel.stock.db.greendao.entity;

/**
 * One row of MY_STOCK_EVENT_CACHE. Read state of a stock event badge; status 0 unread, 1 read.
 */
public class MyStockEventCache {
    private Long id;
    private String innercode;
    private String eventid;
    private int status;

    public MyStockEventCache(Long id, String innercode, String eventid, int status) {
        this.id = id;
        this.innercode = innercode;
        this.eventid = eventid;
        this.status = status;
    }

    public MyStockEventCache() {
    }

    public MyStockEventCache(String innercode, String eventid, int status) {
        this.innercode = innercode;
        this.eventid = eventid;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInnercode() {
        return this.innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getEventid() {
        return this.eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
