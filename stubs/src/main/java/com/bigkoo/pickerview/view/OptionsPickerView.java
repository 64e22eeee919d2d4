// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served): up to three linked option wheels (labels are the items' toString()); confirm reports the indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private NumberPicker mWheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions2 = options2;
        mOptions3 = options3;
        mWheels.removeAllViews();
        mWheel1 = addWheel();
        // Labels always come from toString() in this stub, while the library shows
        // getPickerViewText() for items that implement its IPickerViewData interface and falls
        // back to toString() only for other items.
        setItems(mWheel1, options1);
        mWheel2 = options2 != null ? addWheel() : null;
        mWheel3 = options2 != null && options3 != null ? addWheel() : null;
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> linkWheel2());
        if (mWheel2 != null) {
            mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> linkWheel3());
        }
        linkWheel2();
    }

    public void setSelectOptions(int option1, int option2) {
        mWheel1.setValue(option1);
        linkWheel2();
        if (mWheel2 != null) {
            mWheel2.setValue(option2);
            linkWheel3();
        }
    }

    private void linkWheel2() {
        if (mWheel2 != null) {
            int i = mWheel1.getValue();
            setItems(mWheel2, i < mOptions2.size() ? mOptions2.get(i) : null);
            linkWheel3();
        }
    }

    private void linkWheel3() {
        if (mWheel3 != null) {
            int i = mWheel1.getValue();
            List<List<T>> inner = i < mOptions3.size() ? mOptions3.get(i) : null;
            int j = mWheel2.getValue();
            setItems(mWheel3, inner != null && j < inner.size() ? inner.get(j) : null);
        }
    }

    @Override
    void onConfirm(View v) {
        mListener.onOptionsSelect(mWheel1.getValue(), mWheel2 != null ? mWheel2.getValue() : 0,
                mWheel3 != null ? mWheel3.getValue() : 0, v);
    }
}
