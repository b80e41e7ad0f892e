/*
 * Declares a spot-goods item that gives its latest price and timestamp as strings.
 */
package com.zentalia.futures.norsatra.data;

public interface ISpotGoodsBeanData {

    /**
     * 最新价
     */
     String getNowV() ;

    /**
     * 时间戳
     */
     String getTimeStamp() ;

}
