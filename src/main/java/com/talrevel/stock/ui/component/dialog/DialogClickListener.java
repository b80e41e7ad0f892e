/*
 * Single-method callback that a dialog calls when its action is clicked.
 */
package com.talrevel.stock.ui.component.dialog;

public interface DialogClickListener {

    void onDialogClick();

}
