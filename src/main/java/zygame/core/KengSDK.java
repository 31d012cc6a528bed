/*
 * Central registry: init reads the comma-separated class names in the KENG_MODULES meta-data,
 * creates each by reflection, keeps it in list order and starts it according to which module base
 * class it extends. Other code then finds modules by type through getModule and getModules, and
 * the pay channel through getPay.
 */
package zygame.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import zygame.listeners.AdListener;
import zygame.listeners.CommonCallListener;
import zygame.listeners.PayListener;
import zygame.listeners.VideoAdListener;
import zygame.modules.AntiApplictionInit;
import zygame.modules.BannerAd;
import zygame.modules.ExtendPay;
import zygame.modules.Plugin;
import zygame.modules.StartAd;
import zygame.modules.VideoAd;
import zygame.utils.Utils;
import zygame.utils.ZLog;

/** Creates the modules named by the KENG_MODULES meta-data, starts each by its kind and keeps them. */
public class KengSDK {
    private static final KengSDK instance = new KengSDK();
    private final List<Object> modules = new ArrayList<>();
    private ExtendPay pay;

    public static KengSDK getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces all kept modules and the pay channel, since both are reset
     * before anything is created.
     */
    public void init(Activity activity) {
        Utils.setContext(activity);
        modules.clear();
        pay = null;
        String names = Utils.getMetaDataKey("KENG_MODULES", "");
        // E.g. "a.A, ,b.B" yields a.A and b.B; the empty default yields one empty name, skipped
        // below.
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                // Needs a public no-argument constructor; a failure here or in start is logged and
                // the next name is still tried.
                Object module = Class.forName(name).newInstance();
                // Kept before starting, so a module whose start throws stays in the list.
                modules.add(module);
                start(activity, module, name);
                ZLog.log("module started:", name);
            } catch (Exception e) {
                ZLog.error("module failed:", name, e);
            }
        }
    }

    /**
     * Only the first matching kind in this order is started; a module extending none of them is
     * kept but never started.
     */
    private void start(Activity activity, Object module, String name) {
        Logger logger = new Logger(name);
        if (module instanceof AntiApplictionInit) {
            ((AntiApplictionInit) module).onAddictionApplictionInit(activity);
            ((AntiApplictionInit) module).onInit(logger);
        } else if (module instanceof ExtendPay) {
            // With several ExtendPay modules, the last one started becomes the pay channel.
            pay = (ExtendPay) module;
            pay.onInit(logger);
        } else if (module instanceof Plugin) {
            ((Plugin) module).onInit(logger);
        } else if (module instanceof BannerAd) {
            ((BannerAd) module).onInit(logger);
        } else if (module instanceof StartAd) {
            ((StartAd) module).onInit(logger);
        } else if (module instanceof VideoAd) {
            ((VideoAd) module).onInit(logger);
        }
    }

    /** The listener handed to each module: logs what the module reports. */
    private static class Logger implements CommonCallListener, PayListener, AdListener, VideoAdListener {
        private final String name;

        Logger(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess() {
            ZLog.log(name, "onSuccess");
        }

        @Override
        public void onError(int code, String message) {
            ZLog.error(name, "onError", code, message);
        }

        @Override
        public void onDataResuest() {
            ZLog.log(name, "onDataResuest");
        }

        @Override
        public void onShow() {
            ZLog.log(name, "onShow");
        }

        @Override
        public void onClick() {
            ZLog.log(name, "onClick");
        }

        @Override
        public void onClose() {
            ZLog.log(name, "onClose");
        }

        @Override
        public void onReward() {
            ZLog.log(name, "onReward");
        }
    }

    /** The pay channel: the last ExtendPay module started. */
    public ExtendPay getPay() {
        return pay;
    }

    public <T> T getModule(Class<T> type) {
        List<T> found = getModules(type);
        // First match in KENG_MODULES order, or null when none matches.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Returns a new list on each call; Object.class matches every kept module.
     */
    public <T> List<T> getModules(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object module : modules) {
            if (type.isInstance(module)) {
                found.add(type.cast(module));
            }
        }
        return found;
    }

    public boolean isTestPay() {
        // Only the exact text true counts; a boolean meta-data value also reads as true because
        // getMetaDataKey turns it into text.
        return "true".equals(Utils.getMetaDataKey("KENG_TEST_PAY"));
    }
}
