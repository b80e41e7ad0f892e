/*
 * Holds a max, min and price step; the constructor is package-private, so code outside this
 * package creates one through getBuilder.
 */
package com.talrevel.stock.data.entity;

public class PriceStepList {

    public double max;
    public double min;
    public double priceStep;

    PriceStepList(double max, double min, double priceStep) {
        this.max = max;
        this.min = min;
        this.priceStep = priceStep;
    }

    public static PriceStepList getBuilder(double max,double min,double step){
        return new PriceStepList(max,min,step);
    }
}
