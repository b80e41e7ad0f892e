/*
 * Holds a header index and an array of footer indexes, both replaceable through setters.
 */
package com.talrevel.stock.event;

public class IndexHolder {
    private int headerIndex;

    /**
     * The array is stored and returned as the same reference, so later changes a caller makes to
     * it show through this holder.
     */
    private int[] footerIndexs;

    public IndexHolder (int headerIndex,int[] footerIndexs){
        this.headerIndex=headerIndex;
        this.footerIndexs=footerIndexs;
    }

    public int[] getFooterIndexs (){
        return footerIndexs;
    }
    public int getHeaderIndex (){
        return headerIndex;
    }


    public void setFooterIndexs(int[] footerIndexs) {
        this.footerIndexs = footerIndexs;
    }

    public void setHeaderIndex(int headerIndex) {
        this.headerIndex = headerIndex;
    }
}
