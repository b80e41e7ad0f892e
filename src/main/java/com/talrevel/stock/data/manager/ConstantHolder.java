/*
 * Holds one shared integer constant, DEFAULT_CODE, set to 21.
 */
package com.talrevel.stock.data.manager;

public class ConstantHolder {


    /**
     * 默认静态值
     */
    public static final int DEFAULT_CODE = 21;


}
