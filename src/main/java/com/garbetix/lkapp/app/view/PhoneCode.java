/*
 * Draws a row of digit boxes and lays a transparent EditText over the whole view. The EditText
 * holds the real input; after each change its characters are copied into the boxes, one per box.
 * The listener hears onSucess when the text reaches four characters, and onInput at every other
 * length, including deletions down to empty.
 */
package com.garbetix.lkapp.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code input: four digit boxes over a hidden number field; tells the listener on every change and
 * when all four digits are in.
 */
public class PhoneCode extends FrameLayout {
    /**
     * Sets the number of boxes, the input length limit and the length that counts as complete.
     */
    private static final int LENGTH = 4;

    public interface OnInputListener {
        /**
         * Gets the full code, exactly LENGTH digits.
         */
        void onSucess(String code);

        /**
         * Called after any change that leaves fewer than four digits.
         */
        void onInput();
    }

    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private OnInputListener onInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Example: at density 2 the boxes are 104 px square with 16 px on each side, so the row is
        // 4 x (104 + 32) = 544 px wide.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setTextColor(Color.parseColor("#333333"));
            box.setBackgroundColor(Color.parseColor("#F2F2F2"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        editText = new EditText(context);
        // Number input brings up a numeric keyboard and keeps the text to digits.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at four characters, so longer pastes are cut short.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setCursorVisible(false);
        // Transparent text and background and a hidden cursor leave only the boxes visible.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Example: the text "12" fills the boxes with "1" and "2" and leaves the other
                    // two empty.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The boxes update even when no listener is set.
                if (onInputListener == null) {
                    return;
                }
                // Fires on every change that leaves exactly four characters, not only the first
                // time.
                if (s.length() == LENGTH) {
                    onInputListener.onSucess(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last and matching the parent, the field lies on top of the boxes and receives
        // every tap, which focuses it.
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void showSoftInput() {
        // The field is focused first because the input method shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The digits typed so far (classic's LoginActivity reads them when "next" is tapped). */
    public String getCode() {
        return editText.getText().toString();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it can act only while the view is attached.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
