/*
 * Callbacks a module implements to receive KengBaseActivity's lifecycle events, each called after
 * the activity's own handling with the same arguments.
 */
package zygame.interfaces;

import android.content.Intent;

public interface ActivityLifeCycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
