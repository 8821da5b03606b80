// Stand-in for com.vivo.push.IPushActionListener (vivo push SDK, not served): the state answer of a push action.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
