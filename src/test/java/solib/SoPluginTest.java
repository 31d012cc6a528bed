package solib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.ipeaksoft.mta.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import support.AppTest;
import zygame.utils.SharedObject;

public class SoPluginTest extends AppTest {
    private static File zip(String name) throws Exception {
        File file = new File(served, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : new String[]{"lib/arm64-v8a/libApplicationMain.so", "assets/other.txt"}) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return file;
    }

    @Test
    public void checkUrlDownloadsTheUpdateAndCanUpdateComparesVersions() throws Exception {
        startApp();
        SoPlugin plugin = module(SoPlugin.class);
        assertEquals("false", plugin.canUpdate(null));
        File update = zip("u2.zip");
        plugin.checkUrl("http://127.0.0.1:18765/u2.zip", "v2");
        waitFor(() -> "v2".equals(SharedObject.getString("downver")));
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v2.zip");
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(update.toPath()), Files.readAllBytes(saved.toPath())));
        assertEquals("false", plugin.canUpdate("v2"));
        assertEquals("true", plugin.canUpdate("v3"));
        assertEquals("true", plugin.canUpdate(null));
    }

    @Test
    public void cacheSoUnpacksOnlyAZipWithTheRightMd5() throws Exception {
        startApp();
        SoPlugin plugin = module(SoPlugin.class);
        File update = zip("u3.zip");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(update.toPath()))));
        String installed = RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir + "/libApplicationMain.so";
        plugin.cacheSo("v3", update.getPath(), (md5.startsWith("0") ? "1" : "0") + md5.substring(1), "lib/arm64-v8a");
        assertEquals("", plugin.getApplicationCache());
        assertEquals(installed, plugin.getApplicationMainSoPath());
        plugin.cacheSo("v3", update.getPath(), md5, "lib/arm64-v8a");
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v3");
        assertEquals(cache.getAbsolutePath(), plugin.getApplicationCache());
        assertEquals(new File(cache, "libApplicationMain.so").getAbsolutePath(), plugin.getApplicationMainSoPath());
        assertEquals("lib/arm64-v8a/libApplicationMain.so", new String(Files.readAllBytes(new File(cache, "libApplicationMain.so").toPath())));
        assertEquals(1, cache.list().length);
        assertEquals(Build.SUPPORTED_ABIS[0], plugin.getBuildABI());
    }

    @Test
    public void resetAppRelaunchesTheLauncherAndEndsTheProcess() {
        startApp();
        assertEquals(Integer.valueOf(0), exitCodeOf(() -> module(SoPlugin.class).resetApp()));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
