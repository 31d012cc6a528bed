/*
 * Base activity that, after its own handling of each lifecycle callback, forwards the callback
 * with its arguments to every kept KengSDK module implementing ActivityLifeCycle, in KENG_MODULES
 * order.
 */
package zygame.activitys;

import android.app.Activity;
import android.content.Intent;

import zygame.core.KengSDK;
import zygame.interfaces.ActivityLifeCycle;

/**
 * Base activity of the game: hands its lifecycle calls on to every kept module that implements
 * ActivityLifeCycle.
 */
public class KengBaseActivity extends Activity {
    /**
     * Queried anew on each callback, so modules kept by the latest KengSDK.init receive it; before
     * init the list is empty and nothing is forwarded.
     */
    private Iterable<ActivityLifeCycle> cycles() {
        return KengSDK.getInstance().getModules(ActivityLifeCycle.class);
    }

    @Override
    protected void onStart() {
        // super runs first, so modules see the activity already started; the same order holds in
        // every callback below.
        super.onStart();
        for (ActivityLifeCycle c : cycles()) c.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityLifeCycle c : cycles()) c.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifeCycle c : cycles()) c.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifeCycle c : cycles()) c.onStop();
    }

    @Override
    protected void onDestroy() {
        // Modules get onDestroy after the activity's own teardown and stay kept by KengSDK
        // afterwards.
        super.onDestroy();
        for (ActivityLifeCycle c : cycles()) c.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityLifeCycle c : cycles()) c.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityLifeCycle c : cycles()) c.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityLifeCycle c : cycles()) c.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityLifeCycle c : cycles()) c.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
