// Stand-in for the DuoKu ad SDK (not its code): only what BaiduAdapter calls.
package com.duoku.alone.ssp.listener;

/** onClick type 1: the ad was closed; type 2: it was tapped. */
public interface TimeOutListener {
    void onSuccess(String msg);

    void onFailed(int code);

    void onClick(int type);
}
