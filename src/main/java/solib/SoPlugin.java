/*
 * Exposes native-library update operations to the plugin layer, mostly as direct calls into
 * SoManager, and returns booleans as the strings "true" and "false". onInit reports success at
 * once, then logs the CPU ABI, the native library directory and the cache directory. resetApp
 * relaunches the app's own launch activity and ends the current process.
 */
package solib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import zygame.listeners.CommonCallListener;
import zygame.modules.Plugin;
import zygame.utils.SharedObject;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SoPlugin extends Plugin {

    @Override
    public void onInit(CommonCallListener commonCallListener) {
        commonCallListener.onSuccess();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ZLog.error("项目运行架构：", getBuildABI());
            ZLog.error("nativeLibraryDir=", Utils.getContext().getApplicationInfo().nativeLibraryDir);
            ZLog.error("absolutePath=", Utils.getContext().getCacheDir().getAbsolutePath());
        }
    }

    /**
     * A version given as the literal string "null" is passed on as an empty string.
     */
    public void checkUrl(String url, String version) {
        SoManager.checkUpdate(url, "null".equals(version) ? "" : version);
    }

    /**
     * Example: version "1.2" with a downloaded value of "1.2" returns "false", and with "1.1" it
     * returns "true". A null version counts as the same only when nothing is downloaded.
     */
    public String canUpdate(String version) {
        // 已下载的版本与传入版本不同时可更新
        boolean same = version == null
                ? SoManager.getDownloadedZipFile() == null
                : version.equals(SoManager.getDownloadedZipFile());
        return !same ? "true" : "false";
    }

    public String getBuildABI() {
        return SoManager.getCPUABI();
    }


    public String getApplicationMainSoPath() {
        return SoManager.getApplicationMainSoPath();
    }

    public String getApplicationCache() {
        // The stored "lastver" value names a subfolder of the cache directory, so "v2" gives
        // cacheDir + "/v2". If nothing is stored, the method returns an empty string.
        String versionDir = SharedObject.getString("lastver");
        if (versionDir == null) {
            return "";
        }
        return Utils.getContext().getCacheDir().getAbsolutePath() + "/" + versionDir;
    }

    public void resetApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            final PackageManager packageManager = Utils.getApplication().getPackageManager();
            Intent in = packageManager.getLaunchIntentForPackage(Utils.getApplication().getPackageName());
            // These flags start the launch activity in a fresh task in place of the current one.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Utils.getApplication().startActivity(in);
            // The process is killed right after the relaunch is requested, and System.exit ends it
            // in any case.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        System.exit(0);
    }

    public void cacheSo(String vkey, String savepath, String origMD5, String libDir) {
        SoManager.cacheSo(vkey, savepath, origMD5, libDir);
    }
}
