// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView 4.1.x): one to three linked
// option wheels; the second and third lists follow the item picked on the wheel before.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillSecond(index, 0, 0);
            }
        });
        wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillThird(wheel1.getCurrentItem(), index, 0);
            }
        });
        setPicker(null, null, null);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        wheel1.setAdapter(new ListAdapter<T>(options1));
        wheel1.setVisibility(options1 == null ? android.view.View.GONE : android.view.View.VISIBLE);
        fillSecond(0, 0, 0);
    }

    private void fillSecond(int index1, int index2, int index3) {
        List<T> list = options2 == null || index1 >= options2.size() ? null : options2.get(index1);
        wheel2.setAdapter(new ListAdapter<T>(list));
        wheel2.setCurrentItem(index2);
        wheel2.setVisibility(options2 == null ? android.view.View.GONE : android.view.View.VISIBLE);
        fillThird(index1, wheel2.getCurrentItem(), index3);
    }

    private void fillThird(int index1, int index2, int index3) {
        List<T> list = null;
        if (options3 != null && index1 < options3.size() && options3.get(index1) != null
                && index2 < options3.get(index1).size()) {
            list = options3.get(index1).get(index2);
        }
        wheel3.setAdapter(new ListAdapter<T>(list));
        wheel3.setCurrentItem(index3);
        wheel3.setVisibility(options3 == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        fillSecond(wheel1.getCurrentItem(), option2, option3);
    }

    public void setTitleText(String text) {
        setTitle(text);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    wheel2.getCurrentItem(), wheel3.getCurrentItem(), clickedView());
        }
    }

    private static final class ListAdapter<T> implements WheelAdapter<T> {
        private final List<T> items;

        ListAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(T o) {
            return items == null ? -1 : items.indexOf(o);
        }
    }
}
