/*
 * Holds a tab advertisement response: code, message and result strings plus a list of TabAdData,
 * filled through setters after the no-argument constructor and read back through getters.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.entity.TabAdData;

import java.util.List;

/**
 * Tab 广告数据的返回结果
 */
public class TabAdResult {
    private String code;
    private String message;
    private String result;
    /**
     * Stays null until setAdList is called; no empty list is created.
     */
    private List<TabAdData> adList;

    public TabAdResult() {

    }

    public String getCode(){
        return code;
    }
    public List<TabAdData> getAdList(){
        return adList;
    }
    public String getMessage(){
        return message;
    }
    public String getResult(){
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public void setAdList(List<TabAdData> adList) {
        this.adList = adList;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setResult(String result) {
        this.result = result;
    }
}
