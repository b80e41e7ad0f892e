// Stand-in for com.bigkoo.pickerview.listener.OnDismissListener (Android-PickerView 4.1.x): told when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
