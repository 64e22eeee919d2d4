// Stand-in for Luban 1.1.x (top.zibin.luban, not served): told on the main thread how each compression went.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
