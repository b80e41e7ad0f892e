/*
 * Mutable pair of a position and an onlyShowFragment flag, both set by the constructor and
 * changeable through setters; the flag's getter is named getOnlyShowFragment, not
 * isOnlyShowFragment.
 */
package com.talrevel.stock.event;

public class FragmentState {
    private int position;
    private boolean onlyShowFragment;;

    public FragmentState (int position,boolean onlyShowFragment ){
        this.position=position;
        this.onlyShowFragment=onlyShowFragment;
    }

    public int getPosition (){
        return position;
    }
    public boolean getOnlyShowFragment (){
        return onlyShowFragment;
    }

    public void setOnlyShowFragment(boolean onlyShowFragment) {
        this.onlyShowFragment = onlyShowFragment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
