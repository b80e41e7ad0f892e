/*
 * Supplies the user token, channel and device id as strings.
 */
package com.tordevik.trade.data;

/**
 * APP相关信息
 */
public interface IAppInfo {
    String getUserToken();
    String getChannel();
    String getDeviceId();
}
