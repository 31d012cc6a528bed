/*
 * Launches MainActivity and checks that KengSDK created and kept all eight modules listed in
 * KENG_MODULES, in order, that MiPay became the pay channel and that the activity became Utils'
 * context.
 */
package com.ipeaksoft.mta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import lib.core.libpaymi.MiPay;
import org.junit.Test;
import support.AppTest;
import zygame.core.KengSDK;
import zygame.utils.Utils;

public class StartTest extends AppTest {
    @Test
    public void launcherCreatesAndStartsEveryModule() {
        MainActivity activity = startApp();
        List<String> names = new ArrayList<>();
        // Object.class matches every kept module.
        for (Object module : KengSDK.getInstance().getModules(Object.class)) {
            names.add(module.getClass().getName());
        }
        assertEquals(Utils.getMetaDataKey("KENG_MODULES"), String.join(",", names));
        assertEquals(8, names.size());
        assertTrue(KengSDK.getInstance().getPay() instanceof MiPay);
        assertEquals(activity, Utils.getContext());
    }
}
