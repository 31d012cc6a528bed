package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ipeaksoft.mta.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import lib.core.WxShare;
import org.haxe.extension.KengSDKv2;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import zygame.core.KengSDK;
import zygame.data.UserData;

/** Starts the backend stand-in and the app from its launcher, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    protected static File served;

    @BeforeClass
    public static void startBackend() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        backend = Backend.start(18765, served);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void resetGame() {
        UserData.userData = null;
        WxShare.token = null;
        WxShare.time = 0;
        KengSDKv2.listener = null;
    }

    /** Sets a manifest meta-data value before the app starts. */
    protected static void setMeta(String key, String value) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    protected static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static <T> T module(Class<T> type) {
        return KengSDK.getInstance().getModule(type);
    }

    /** Runs the UI thread until the condition holds (answers of the backend come from other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the action and answers the exit code that it asked System.exit for, or null. */
    @SuppressWarnings("removal")
    protected static Integer exitCodeOf(Runnable action) {
        final Integer[] code = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                code[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit that was asked for
        } finally {
            System.setSecurityManager(before);
        }
        return code[0];
    }
}
