/*
 * Launcher activity: once created, it hands itself to KengSDK, which takes it as context and
 * starts the modules named in meta-data.
 */
package com.ipeaksoft.mta;

import android.os.Bundle;

import zygame.activitys.KengBaseActivity;
import zygame.core.KengSDK;

public class MainActivity extends KengBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KengSDK.getInstance().init(this);
    }
}
