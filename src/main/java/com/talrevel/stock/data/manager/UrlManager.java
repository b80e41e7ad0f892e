package com.talrevel.stock.data.manager;

/**
 * 页面跳转地址的共享存放处
 */
public class UrlManager {

    /** 提示弹窗点【确定】后打开的 H5 地址；未设置时为 null */
    public static String linkUrl;

    private UrlManager() {
    }
}
