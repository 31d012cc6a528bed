/*
 * Manages replaceable native libraries through state kept in SharedObject: checkUpdate downloads a
 * zip in the background and records its version under downver, cacheSo checks a zip's MD5 and
 * unpacks one directory of it into a cache folder whose key it records under lastver, and
 * getApplicationMainSoPath prefers the main library in that folder. Failures are logged, not
 * thrown, and leave the earlier state in force.
 */
package solib;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import zygame.utils.SharedObject;
import zygame.utils.Utils;
import zygame.utils.ZLog;

/** Downloads native-library updates, unpacks checked ones into the cache and tells where the main library is. */
public class SoManager {
    public static final String MAIN_SO = "libApplicationMain.so";

    /** Downloads the zip at url into the cache as version.zip, off the UI thread, unless version is already downloaded. */
    public static void checkUpdate(final String url, final String version) {
        // Versions are recorded only after a full download, so one whose download failed is
        // fetched again.
        if (version.equals(getDownloadedZipFile())) {
            ZLog.log("so already downloaded:", version);
            return;
        }
        // E.g. version 3 is saved as 3.zip in the cache directory.
        final File zip = new File(Utils.getContext().getCacheDir(), version + ".zip");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                        Utils.copy(in, out);
                    }
                    SharedObject.setString("downver", version);
                    ZLog.log("so downloaded:", zip.getAbsolutePath());
                } catch (Exception e) {
                    ZLog.error("so download failed:", url, e);
                }
            }
        }).start();
    }

    /** The version downloaded last, null when none. */
    public static String getDownloadedZipFile() {
        return SharedObject.getString("downver");
    }

    /** Unpacks the entries under libDir of the zip at savepath into cacheDir/vkey when its MD5 is origMD5. */
    public static void cacheSo(String vkey, String savepath, String origMD5, String libDir) {
        try {
            String md5 = md5(new File(savepath));
            // Case is ignored, so an upper-case expected hash matches md5's lower-case hex.
            if (!md5.equalsIgnoreCase(origMD5)) {
                ZLog.error("so MD5 mismatch:", md5, origMD5);
                return;
            }
            File target = new File(Utils.getContext().getCacheDir(), vkey);
            // E.g. lib/x becomes lib/x/, so entry lib/x/libApplicationMain.so lands at
            // target/libApplicationMain.so and an entry under lib/xy is not matched.
            String prefix = libDir.endsWith("/") ? libDir : libDir + "/";
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(savepath))) {
                // Utils.copy on the ZipInputStream reads only the current entry.
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.isDirectory() || !entry.getName().startsWith(prefix)) {
                        continue;
                    }
                    File file = new File(target, entry.getName().substring(prefix.length()));
                    // Skips entries whose resolved path falls outside target, e.g. names with ../
                    // segments.
                    if (!file.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        Utils.copy(zip, out);
                    }
                }
            }
            // An exception before this line leaves the previous key, so the earlier cache folder
            // stays in use.
            SharedObject.setString("lastver", vkey);
            ZLog.log("so cached:", target.getAbsolutePath());
        } catch (Exception e) {
            ZLog.error("so cache failed:", savepath, e);
        }
    }

    /**
     * Falls back to the app's native library directory when no key is recorded or its folder lacks
     * the main library.
     */
    public static String getApplicationMainSoPath() {
        String vkey = SharedObject.getString("lastver");
        if (vkey != null) {
            File cached = new File(new File(Utils.getContext().getCacheDir(), vkey), MAIN_SO);
            if (cached.exists()) {
                return cached.getAbsolutePath();
            }
        }
        return Utils.getContext().getApplicationInfo().nativeLibraryDir + "/" + MAIN_SO;
    }

    public static String getCPUABI() {
        // Build.SUPPORTED_ABIS lists ABIs in order of preference, so this is the preferred one.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Hashes in 8 KB blocks into 32 lower-case hex digits; %02x prints a negative byte unsigned,
     * e.g. -1 as ff.
     */
    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
