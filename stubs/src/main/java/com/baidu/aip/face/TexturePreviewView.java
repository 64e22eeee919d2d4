// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): the preview view the layouts use.
package com.baidu.aip.face;

import android.content.Context;
import android.util.AttributeSet;

public class TexturePreviewView extends PreviewView {
    public TexturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
