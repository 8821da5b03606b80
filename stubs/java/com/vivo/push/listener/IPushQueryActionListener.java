// Stand-in for com.vivo.push.listener.IPushQueryActionListener (vivo push SDK, not served): the answer of a query such as getRegId.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
