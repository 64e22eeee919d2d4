/*
 * Shows or hides the soft keyboard through InputMethodManager. If the system service is not an
 * InputMethodManager, the call does nothing.
 */
package com.garralin.kimui.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardTools {
    public static void showKeyboard(EditText editText) {
        // Focus is taken first so that the keyboard opens for this field.
        editText.requestFocus();
        Context context = editText.getContext();
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Any view attached to the window works, because only its window token is used.
     * HIDE_NOT_ALWAYS keeps a keyboard that was opened with SHOW_FORCED.
     */
    public static void hintKeyboard(View view) {
        Context context = view.getContext();
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
