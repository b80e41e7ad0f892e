/*
 * Callback receiving the index of the item the user selected.
 */
package com.talrevel.stock.ui.component;

public interface ItemSelectListener {
    public void onItemSelected(int index);
}
