/*
 * Mutable pair of an inner code string and a boolean optional flag, both set by the constructor,
 * which takes the flag first, and changeable through setters.
 */
package com.talrevel.stock.event;

public class OptionalCode {
    private String innerCode;
    /**
     * 判断是自选还是取消自选
     */
    private boolean optional;
    public OptionalCode(boolean isOptional ,String innerCode){
        this.optional = isOptional;
        this.innerCode = innerCode;
    }


    public String getInnerCode() {
        return innerCode;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
