// Stand-in for com.wheel.adapter.WheelAdapter, the wheel adapter under the name the app's
// ListWheelAdapter implements (size() is the item count); it plugs into com.contrarywind.view.WheelView.
package com.wheel.adapter;

public interface WheelAdapter extends com.contrarywind.adapter.WheelAdapter<Object> {

    int size();

    @Override
    default int getItemsCount() {
        return size();
    }
}
