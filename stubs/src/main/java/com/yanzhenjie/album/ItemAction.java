// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): receives an item the user acted on.
package com.yanzhenjie.album;

import android.content.Context;

public interface ItemAction<T> {
    void onAction(Context context, T item);
}
