// Stand-in for Xiaomi's game-centre SDK (not the real one): exit dialog callback (name spelt as the caller uses it).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
