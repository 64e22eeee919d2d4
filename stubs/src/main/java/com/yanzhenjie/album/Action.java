// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): receives a picker's result.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
