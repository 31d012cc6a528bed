package lib.core.libpaymi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.core.WxShare;
import org.haxe.extension.KengSDKv2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import support.AppTest;
import zygame.anti.AddictionUtils;
import zygame.core.KengSDK;
import zygame.data.UserData;

public class MiPayTest extends AppTest {
    private final List<String> events = new ArrayList<>();

    @After
    public void resetStandIn() throws Exception {
        System.clearProperty("mi.uid");
        standIn("paid", false);
        standIn("agreed", true);
    }

    /** Sets a field of the game-centre stand-in. */
    private static void standIn(String name, boolean value) throws Exception {
        Field field = MiCommplatform.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(Modifier.isStatic(field.getModifiers()) ? null : MiCommplatform.getInstance(), value);
    }

    private MiPay start() {
        startApp();
        KengSDKv2.listener = (name, data) -> events.add(name);
        return (MiPay) KengSDK.getInstance().getPay();
    }

    @Test
    public void loginOfAnAdultIsValidatedAndStored() throws Exception {
        start().onLogin();
        waitFor(() -> UserData.userData != null);
        assertEquals("10001", UserData.userData.openid);
        assertTrue(AddictionUtils.isAdult());
    }

    @Test
    public void minorOrUnknownAccountPlaysAsGuest() throws Exception {
        System.setProperty("mi.uid", "10002");
        MiPay pay = start();
        AddictionUtils.authenticate(30, null, null);
        pay.onLogin();
        waitFor(() -> UserData.userData != null && "10002".equals(UserData.userData.openid));
        assertFalse(AddictionUtils.isAdult());
        System.setProperty("mi.uid", "99999");
        AddictionUtils.authenticate(30, null, null);
        pay.onLogin();
        waitFor(() -> !AddictionUtils.isAdult());
        assertNull(UserData.userData);
    }

    @Test
    public void refusedLoginShowsTheAlertWhoseOkTriesAgain() throws Exception {
        MiPay pay = start();
        standIn("agreed", false);
        pay.onLogin();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        standIn("agreed", true);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(alert.isShowing());
        waitFor(() -> UserData.userData != null);
    }

    @Test
    public void payBeforeLoginLogsInThenOrdersAndChecksASecondLater() throws Exception {
        MiPay pay = start();
        WxShare.token = "tok";
        standIn("paid", true);
        pay.pay(3);
        waitFor(() -> orderId() != null);
        Map<String, String> order = backend.order(orderId());
        assertEquals("月卡", order.get("productName"));
        assertEquals("25", order.get("money"));
        assertEquals("xiaomi", order.get("payChannel"));
        waitFor(() -> ShadowLog.getLogsForTag("KengSDK").stream().anyMatch(l -> l.msg.contains("购买成功")));
        idleFor(999);
        assertTrue(events.isEmpty());
        idleFor(1);
        assertEquals(List.of("check"), events);
        waitFor(() -> UserData.userData != null);
    }

    @Test
    public void unpaidResultAlsoReachesCheck() throws Exception {
        MiPay pay = start();
        WxShare.token = "tok";
        pay.pay(1);
        waitFor(() -> ShadowLog.getLogsForTag("KengSDK").stream().anyMatch(l -> l.msg.contains("取消购买")));
        idleFor(1000);
        assertEquals(List.of("check"), events);
        waitFor(() -> UserData.userData != null);
    }

    private static String orderId() {
        try {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KengSDK")) {
                if (item.msg.startsWith("付费数据")) {
                    return new JSONObject(item.msg.substring(5)).getJSONObject("data").getString("clientOrderId");
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @Test
    public void confirmedExitClosesTheApp() {
        MiPay pay = start();
        assertEquals(Integer.valueOf(0), exitCodeOf(() -> {
            pay.onExit();
            idleFor(0);
        }));
    }
}
