// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served): year/month/day wheels kept inside the given range; confirm reports the date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end) {
        super(context);
        mListener = listener;
        // With no range given, this stub allows a hundred years either side of now, while the
        // library falls back to a fixed span of calendar years.
        mStart = start != null ? start : yearsFromNow(-100);
        mEnd = end != null ? end : yearsFromNow(100);
        Calendar initial = date != null ? date : Calendar.getInstance();
        mYear = addWheel();
        mMonth = addWheel();
        mDay = addWheel();
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setValue(initial.get(Calendar.YEAR));
        mMonth.setMaxValue(12);
        mMonth.setValue(initial.get(Calendar.MONTH) + 1);
        mDay.setMaxValue(31);
        mDay.setValue(initial.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> clamp();
        mYear.setOnValueChangedListener(onChange);
        mMonth.setOnValueChangedListener(onChange);
        clamp();
    }

    private static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    /** Narrows the month and day wheels to what the range and the chosen month allow. */
    private void clamp() {
        int year = mYear.getValue();
        boolean firstYear = year == mStart.get(Calendar.YEAR);
        boolean lastYear = year == mEnd.get(Calendar.YEAR);
        mMonth.setMaxValue(12);
        mMonth.setMinValue(firstYear ? mStart.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(lastYear ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int month = mMonth.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        mDay.setMaxValue(31);
        mDay.setMinValue(firstYear && month == mStart.get(Calendar.MONTH) + 1 ? mStart.get(Calendar.DAY_OF_MONTH) : 1);
        mDay.setMaxValue(lastYear && month == mEnd.get(Calendar.MONTH) + 1
                ? mEnd.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    void onConfirm(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        mListener.onTimeSelect(c.getTime(), v);
    }
}
