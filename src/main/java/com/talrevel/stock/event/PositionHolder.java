/*
 * Holds a position and a child position; the one-argument constructor leaves the child position at
 * its default of -1.
 */
package com.talrevel.stock.event;

public class PositionHolder {

    private int position;

    /**
     * -1 marks that no child position was given, so callers can test for it before using the
     * value.
     */
    private int childPosition=-1;

    public PositionHolder (int position){
        this.position=position;
    }

    public int getChildPosition (){
        return childPosition;
    }
    public int getPosition (){
        return position;
    }


    public void setChildPosition(int childPostion) {
        this.childPosition = childPostion;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PositionHolder(int position, int childPostion) {
        this.position = position;
        this.childPosition = childPostion;
    }
}
