/*
 * Holds a topic count for one stock under a parent type, as both a raw count and display text, all
 * stored as strings. key() builds an identity from parentType and innerCode only, so two records
 * that differ only in count share a key.
 */
package com.talrevel.stock.data.entity;

/**
 * 个股动态话题相关数据
 */

public class StockTopicNumData {
    private String parentType;//父节点类型
    private String innerCode;//股票innerCode
    private String topicNum;//话题数量
    private String topicNumStr;//话题数量展示名称

    public String getInnerCode() {
        return innerCode;
    }

    public String getParentType() {
        return parentType;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getTopicNumStr() {
        return topicNumStr;
    }

    /**
     * Joins the two parts with a comma; for example, parentType "p1" and innerCode "c9" give
     * "p1,c9". StringBuffer appends a null String as "null", so a missing part gives a key such as
     * "null,c9".
     */
    public String key() {
        return new StringBuffer().append(parentType).append(",").append(innerCode).toString();
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setTopicNumStr(String topicNumStr) {
        this.topicNumStr = topicNumStr;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(parentType).append(",").append(innerCode).append(",").append(topicNum).toString();
    }
}
