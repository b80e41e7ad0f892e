/*
 * Adds a current theme name and a next theme name to the attribute map inherited from
 * BaseDescriber. The four accessors store and return these names as given, without checks.
 */
package com.gallenia.libs.tangram;

/**
 * 主题描述器
 * 该描述器是用于描述一个或者一组组件所需的信息
 */
public class ThemeDescriber extends BaseDescriber{
    /**
     * 当前主题的名字
     * 主题的名字由系统管理，必须唯一
     */
    private String mThemeName = null ;
    /**
     * 下一个将要运用的主题
     * 主题切换时，通过该变量来使系统备份使用
     */
    private String mNextThemeName = null ;

    public String getNextThemeName(){
        return this.mNextThemeName ;
    }
    public String getThemeName(){
        return this.mThemeName ;
    }
    public void setNextThemeName(String strName){
        this.mNextThemeName = strName ;
    }
    public void setThemeName(String strName){
        this.mThemeName = strName ;
    }
}
