// Stand-in for the DuoKu ad SDK (not its code): only what BaiduAdapter calls.
package com.duoku.alone.ssp.listener;

public interface InitListener {
    void onBack(int code, String desc);
}
