package com.talrevel.stock.event;

/**
 * The event id is fixed at construction; there is no setter.
 */
public class EventMessage {

    private int eventId;

    /**
     * @Description: 构造函数
     */
    public EventMessage(int eventId) {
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
