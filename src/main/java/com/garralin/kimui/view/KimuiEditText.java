/*
 * Wraps the input connection of an AppCompatEditText so that key events sent by a soft keyboard
 * are also reported to a listener set through setSoftKeyListener. The wrapper hands each key event
 * to the listener before passing it on, and turns single-character backspaces into DEL key events
 * so they reach the listener too.
 */
package com.garralin.kimui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class KimuiEditText extends AppCompatEditText {

    private OnKeyListener keyListener;



    public KimuiEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KimuiEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KimuiEditText(@NonNull Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps whatever connection the superclass creates. The true flag marks the wrapper as
        // mutable, meaning its target may later be replaced.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    public void setSoftKeyListener(OnKeyListener onKeyListener) {
        keyListener = onKeyListener;
    }

    private class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The listener's return value is ignored, so it can observe the event but not consume
            // it; the event is always forwarded afterwards.
            if (keyListener != null) {
                keyListener.onKey(KimuiEditText.this, event.getKeyCode(), event);

            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single-character backspace from the soft keyboard is turned into DEL key events
            if (beforeLength == 1 && afterLength == 0) {
                // The UP event is sent only if sending DOWN returned true. One backspace reaches
                // the listener as KEYCODE_DEL twice, once for down and once for up.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

}
