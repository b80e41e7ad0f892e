/*
 * One selectable entry of a list of validity times, built through the nested Builder so that name,
 * minute value and checked flag are set together. It implements MultiItemEntity and always reports
 * item type 1, so every entry uses the same view type.
 */
package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ValidTimeListData implements MultiItemEntity{

	public String validTimeName;
	public int validTimeMinutesValue;
	public boolean isChecked;

    /**
     * Copies the builder's validTimeValue into validTimeMinutesValue; later changes to the builder
     * do not reach an already built entry.
     */
    public ValidTimeListData(Builder builder) {
        this.validTimeName = builder.validTimeName;
        this.validTimeMinutesValue = builder.validTimeValue;
        this.isChecked = builder.isChecked;
    }

    @Override
    public int getItemType() {
        // Constant 1 for every entry.
        return 1;
    }


    /**
     * The constructor already requires all three values, so the chained setters only override them
     * before the builder is passed to the ValidTimeListData constructor.
     */
    public static class Builder{
        public String validTimeName;
        public int validTimeValue;
        public boolean isChecked;
        public Builder(String validTimeName,int validTimeValue,boolean isChecked){
            this.validTimeName = validTimeName;
            this.validTimeValue = validTimeValue;
            this.isChecked = isChecked;
        }


        public Builder setValidTimeName(String validTimeName) {
            this.validTimeName = validTimeName;
            return this;
        }

        public Builder setValidTimeValue(int validTimeValue) {
            this.validTimeValue = validTimeValue;
            return this;
        }

        public Builder setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
            return this;
        }
    }
}
