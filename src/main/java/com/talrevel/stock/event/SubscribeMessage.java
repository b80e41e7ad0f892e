/*
 * Mutable pair of a subscribe flag and a message string, both set by the constructor, whose
 * boolean argument comes first, and replaceable through setters.
 */
package com.talrevel.stock.event;

public class SubscribeMessage {

    /**
     * @Description: 是否订阅
     */
    private boolean subscribe;
    /**
     * @Description: 提示消息
     */
    private String msg;

    public SubscribeMessage(boolean isSubscribe, String msg) {
        this.subscribe = isSubscribe;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
