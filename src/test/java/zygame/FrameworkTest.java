package zygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import support.AppTest;
import zygame.anti.AddictionUtils;
import zygame.data.UserData;
import zygame.handler.ApiHandler;
import zygame.listeners.PostListener;
import zygame.modules.BannerRefresh;
import zygame.utils.SharedObject;

public class FrameworkTest extends AppTest {
    private static String post(String path) throws Exception {
        final List<String> answer = new ArrayList<>();
        ApiHandler.postv3(path, new HashMap<>(), new PostListener() {
            @Override
            public void onSuccess(JSONObject data) {
                answer.add("ok " + data);
            }

            @Override
            public void onError(String message) {
                answer.add("error " + message);
            }
        });
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void apiHandlerReportsNoConnectionHttpErrorsAndAnswersThatAreNotJson() throws Exception {
        HttpServer text = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        text.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("hello".getBytes());
            ex.close();
        });
        text.start();
        try {
            startApp();
            assertTrue(post("third/pay/order/create").startsWith("ok {\"code\":1"));
            assertEquals("error HTTP 404", post("third/unknown"));
            setMeta("KENG_API_URL", "http://127.0.0.1:" + text.getAddress().getPort() + "/");
            assertTrue(post("x").startsWith("error not json"));
            setMeta("KENG_API_URL", "http://127.0.0.1:1/");
            assertTrue(post("x").startsWith("error Connection refused"));
        } finally {
            text.stop(0);
        }
    }

    @Test
    public void bannerRefreshAllowsOneLoadIn120Seconds() {
        BannerRefresh refresh = new BannerRefresh();
        assertTrue(refresh.isRefresh());
        idleFor(119999);
        assertFalse(refresh.isRefresh());
        idleFor(1);
        assertTrue(refresh.isRefresh());
    }

    @Test
    public void userDataIsStoredAndCleared() {
        startApp();
        UserData user = new UserData();
        user.openid = "o7";
        user.nickName = "Nick";
        UserData.init(user);
        assertEquals("o7", SharedObject.getString("__openid"));
        assertEquals("Nick", SharedObject.getString("__nickName"));
        UserData.init(null);
        assertNull(UserData.userData);
        assertNull(SharedObject.getString("__openid"));
    }

    @Test
    public void guestPlayEndsAfter60MinutesButAnAdultPlaysOn() {
        startApp();
        AddictionUtils.authenticateGuest();
        idleFor(AddictionUtils.GUEST_LIMIT - 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(1000);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Integer.valueOf(0), exitCodeOf(() -> alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        ShadowAlertDialog.reset();
        AddictionUtils.start();
        AddictionUtils.authenticate(18, null, null);
        idleFor(AddictionUtils.GUEST_LIMIT);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
