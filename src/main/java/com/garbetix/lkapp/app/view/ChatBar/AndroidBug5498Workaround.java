/*
 * Keeps one view's height equal to the bottom edge of the window's visible display frame, so the
 * view shrinks when the soft keyboard covers the lower part of the window and grows back
 * afterwards. The registered global layout listener is the only holder of each instance; every
 * layout pass recomputes that bottom and, on change, rewrites the view's height and requests
 * layout.
 */
package com.garbetix.lkapp.app.view.ChatBar;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5498Workaround {

    public static void assistActivity(View context){
        new AndroidBug5498Workaround(context);
    }

    private View mChildOfContent;

    private ViewGroup.LayoutParams frameLayoutParams;

    private int usableHeightPrevious;

    private AndroidBug5498Workaround(View context){
        if(context==null){
           return;
        }
        mChildOfContent = context;
        mChildOfContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });

        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    // 重新调整跟布局的高度
    private void possiblyResizeChildOfContent(){
        int usableHeightNow = computeUsableHeight();
        Log.i("onGlobalLayout",usableHeightNow+"");
        Log.i("onGlobalLayout","usableHeightPrevious===="+usableHeightPrevious);
        // usableHeightPrevious starts at 0, so the first pass always sets the height; later passes
        // skip unchanged values, which keeps the requested layout from rewriting the same height
        // again.
        if(usableHeightNow != usableHeightPrevious){

            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();

            usableHeightPrevious = usableHeightNow;
        }
    }

    // 计算视图可视高度
    private int computeUsableHeight(){
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        // The bottom edge is used rather than bottom minus top, so any area above the frame's top
        // counts toward the height.
        return r.bottom;
    }
}
