// Stand-in for Xiaomi's game-centre SDK (not the real one): payment result callback.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
