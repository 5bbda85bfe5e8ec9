// Stand-in for the DuoKu ad SDK (not its code): only what BaiduAdapter calls.
package com.duoku.alone.ssp.listener;

/** onClick type 1: the video was closed; type 2: it was tapped. */
public interface CallBackListener {
    void onReady();

    void onComplete();

    void onClick(int type);

    void onFailMsg(String msg);
}
