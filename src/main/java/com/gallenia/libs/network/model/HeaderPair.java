package com.gallenia.libs.network.model;

/**
 * 请求头的名称与值
 */
public class HeaderPair {
    private String mHeaderName = null; // 名称
    private String mHeaderValue = null; // 值

    /**
     * @param aName
     *            String
     * @param aValue
     *            String
     */
    public HeaderPair(String aName, String aValue) {
        mHeaderName = aName;
        mHeaderValue = aValue;
    }

    /**
     * 返回参数名
     * 
     * @return String
     */
    public String getName() {
        return mHeaderName;
    }

    /**
     * 返回参数值
     * 
     * @return String
     */
    public String getValue() {
        return mHeaderValue;
    }
}
