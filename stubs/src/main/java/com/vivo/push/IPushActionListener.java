// Stand-in for the vivo push SDK (com.vivo.push, not served): hears the result of a push call.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
