package com.talrevel.stock.event;

/**
 * Same shape as EventMessage; the id cannot change after construction.
 */
public class NotifyEvent {

    private int eventId;

    /**
     * @Description: 构造函数
     */
    public NotifyEvent(int eventId) {
        this.eventId = eventId;
    }

    /**
     * 获取  event Id
     *
     * @return eventId
     */
    public int getEventId() {
        return eventId;
    }


}
