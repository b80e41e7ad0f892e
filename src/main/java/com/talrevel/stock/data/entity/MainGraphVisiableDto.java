/*
 * Holds two int values, dk and qlx, readable through getters only.
 */
package com.talrevel.stock.data.entity;

public class MainGraphVisiableDto {
    private int dk;
    private int qlx;

    public int getDk() {
        return dk;
    }

    public int getQlx() {
        return qlx;
    }
}
