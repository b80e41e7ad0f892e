package com.gallenia.libs.page.i;

/**
 * 模块在对象组件中的生命周期范围
 *
 */
public enum Scope {
    /**
     * Declared from the shortest to the longest lifetime: page, then module, then app.
     */
    Page,//页面级生命周期
    Module,//模块级生命周期
    App//应用级生命周期
}
