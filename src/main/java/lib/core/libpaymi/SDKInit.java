/*
 * Supplies an empty onInit for the application-init step of this payment channel.
 */
package lib.core.libpaymi;

import zygame.listeners.CommonCallListener;
import zygame.modules.AntiApplictionInit;

//初始化
public class SDKInit extends AntiApplictionInit {
    @Override
    public void onInit(final CommonCallListener listener) {
    }
}
