// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView 4.1.x): year/month/day/hour/
// minute/second wheels (those switched on by setType) within the builder's date range.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar start;
    private final Calendar end;
    /** Wheels for the six fields; null where setType switched a field off. */
    private final WheelView[] wheels = new WheelView[6];
    /** Lowest value shown on each wheel. */
    private final int[] firstValue = new int[6];
    /** The picked value of each field (month zero-based, as in Calendar). */
    private final int[] values = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2101);
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                final int field = i;
                String label = options.labels != null && i < options.labels.length ? options.labels[i] : null;
                wheels[i] = addWheel(label);
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        values[field] = firstValue[field] + index;
                        refreshWheels();
                        if (mPickerOptions.timeSelectChangeListener != null) {
                            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(currentDate());
                        }
                    }
                });
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, 0, 1);
        return calendar;
    }

    /** Moves the wheels to the given date, kept inside the range. */
    public void setDate(Calendar date) {
        Calendar picked = (Calendar) date.clone();
        if (picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        } else if (picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            values[i] = picked.get(FIELDS[i]);
        }
        refreshWheels();
    }

    /** Rebuilds each wheel's range from the fields above it and clamps the picked values. */
    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            int low = lowest(i);
            int high = highest(i);
            values[i] = Math.max(low, Math.min(values[i], high));
            firstValue[i] = low;
            if (wheels[i] != null) {
                wheels[i].setAdapter(new RangeAdapter(low, high, i == 1));
                wheels[i].setCurrentItem(values[i] - low);
            }
        }
    }

    /** True while fields 0..i-1 all equal the given bound's. */
    private boolean atBound(Calendar bound, int i) {
        for (int k = 0; k < i; k++) {
            if (values[k] != bound.get(FIELDS[k])) {
                return false;
            }
        }
        return true;
    }

    private int lowest(int i) {
        int base = i == 2 ? 1 : (i == 0 ? start.get(Calendar.YEAR) : 0);
        return atBound(start, i) ? Math.max(base, start.get(FIELDS[i])) : base;
    }

    private int highest(int i) {
        int max;
        switch (i) {
            case 0:
                max = end.get(Calendar.YEAR);
                break;
            case 1:
                max = 11;
                break;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                max = 23;
                break;
            default:
                max = 59;
                break;
        }
        return atBound(end, i) ? Math.min(max, end.get(FIELDS[i])) : max;
    }

    private Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return calendar.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(currentDate(), clickedView());
        }
    }

    /** Numbers low..high; months are shown one-based. */
    private static final class RangeAdapter implements WheelAdapter<String> {
        private final int low;
        private final int high;
        private final boolean month;

        RangeAdapter(int low, int high, boolean month) {
            this.low = low;
            this.high = high;
            this.month = month;
        }

        @Override
        public int getItemsCount() {
            return Math.max(0, high - low + 1);
        }

        @Override
        public String getItem(int index) {
            int value = low + index + (month ? 1 : 0);
            return value < 10 ? "0" + value : String.valueOf(value);
        }

        @Override
        public int indexOf(String o) {
            try {
                return Integer.parseInt(o) - low - (month ? 1 : 0);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
