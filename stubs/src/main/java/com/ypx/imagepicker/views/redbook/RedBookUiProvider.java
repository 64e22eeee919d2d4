// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): names the "RedBook" look; the stand-in picker has one plain look.
package com.ypx.imagepicker.views.redbook;

public class RedBookUiProvider {
}
