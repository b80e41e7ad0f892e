/*
 * Wraps an int type whose public field can also be used directly, besides getter and setter.
 */
package com.talrevel.stock.event;

public class TypeHolder {

    public int type;

    public TypeHolder(int type) {
        this.type = type;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
