// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served): called with the confirmed date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
