/*
 * Robolectric tests for the login, pay and customer-service paths: each test starts the app, swaps
 * WxShare.api for a proxy that reports a chosen app API level and records sent requests, then
 * checks the requests, toasts, stored user, backend orders and started activities that follow.
 */
package lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ipeaksoft.mta.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import support.AppTest;
import zygame.core.KengSDK;
import zygame.data.UserData;

public class WeChatTest extends AppTest {
    /**
     * Requests the proxy received instead of sending; JUnit gives each test a fresh instance.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    /** Starts the app and puts a WeChat app of that API level behind WxShare.api. */
    private WxShare start(final int wechatApi) {
        startApp();
        final IWXAPI real = WxShare.api;
        WxShare.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getWXAppSupportAPI")) return wechatApi;
                    // List.add answers true, which the proxy returns as sendReq's result.
                    if (method.getName().equals("sendReq")) return sent.add((BaseReq) args[0]);
                    return method.invoke(real, args);
                });
        return module(WxShare.class);
    }

    @Test
    public void loginSendsOneAuthRequestASecondAndNoneForAStoredUser() {
        WxShare share = start(0);
        share.login();
        share.login();
        assertEquals(1, sent.size());
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        // Moving WxShare.time back by 1001 lets the third login send again.
        WxShare.time -= 1001;
        share.login();
        assertEquals(2, sent.size());
        UserData user = new UserData();
        user.openid = "o1";
        UserData.init(user);
        // With the time reset, only the stored user can be what blocks the next login.
        WxShare.time = 0;
        share.login();
        assertEquals(2, sent.size());
        // Clearing only the field keeps the stored copy; hasUserInfo is expected to answer the
        // string true and rebuild the user from it.
        UserData.userData = null;
        assertEquals("true", share.hasUserInfo());
        assertEquals("o1", UserData.userData.openid);
        // init(null) also removes the stored copy, so the answer turns false.
        UserData.init(null);
        assertEquals("false", share.hasUserInfo());
    }

    private PaySDK startWeChatPay() {
        // Set before start so init creates just these two modules and PaySDK becomes the pay
        // channel.
        setMeta("KENG_MODULES", "lib.core.WxShare,lib.core.PaySDK");
        start(0);
        return (PaySDK) KengSDK.getInstance().getPay();
    }

    @Test
    public void payCreatesTheOrderAndSendsThePayRequest() throws Exception {
        PaySDK pay = startWeChatPay();
        module(WxShare.class).initToken("tok");
        pay.pay(2);
        // waitFor polls, since the request arrives asynchronously.
        waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("Sign=WXPay", req.packageValue);
        // The backend records each order under its prepay id; pay code 2 is expected to charge
        // 3000 and name its product.
        assertEquals("3000", backend.order(req.prepayId).get("money"));
        assertEquals("300钻石", backend.order(req.prepayId).get("productName"));
        assertTrue(Integer.parseInt(req.timeStamp) > 0);
    }

    @Test
    public void testPayChargesOne() throws Exception {
        // With KENG_TEST_PAY set, isTestPay is true and the order is expected to charge 1 whatever
        // the code.
        setMeta("KENG_TEST_PAY", "true");
        PaySDK pay = startWeChatPay();
        WxShare.token = "tok";
        pay.pay(1);
        waitFor(() -> !sent.isEmpty());
        assertEquals("1", backend.order(((PayReq) sent.get(0)).prepayId).get("money"));
    }

    @Test
    public void payBeforeTokenOrWithoutNetworkShowsItsToast() throws Exception {
        PaySDK pay = startWeChatPay();
        pay.pay(1);
        waitFor(() -> "支付失败：订单异常".equals(ShadowToast.getTextOfLatestToast()));
        // Port 1 on the loopback address refuses connections, so the request fails and the network
        // toast is expected.
        setMeta("KENG_API_URL", "http://127.0.0.1:1/");
        WxShare.token = "tok";
        pay.pay(1);
        waitFor(() -> "支付失败：网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void customerServiceChatNeedsANewWeChat() {
        // API level 0 is expected to give a toast and no request.
        start(0).openWechatCustomerService("corp", "https://work.example/kf");
        assertEquals("需要升级或安装微信才能打开客服", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
        // The larger level passed here is expected to send the request with corpId and url
        // unchanged.
        start(671090490).openWechatCustomerService("corp", "https://work.example/kf");
        WXOpenCustomerServiceChat.Req req = (WXOpenCustomerServiceChat.Req) sent.get(0);
        assertEquals("corp", req.corpId);
        assertEquals("https://work.example/kf", req.url);
    }

    @Test
    public void webPayPageLoadsWithRefererAndClosesOnBack() {
        start(0).openWXWebView("https://pay.example/p", "https://game.example");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://pay.example/p", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://game.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // A non-http link is expected to open in another activity with that URI and close the
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1");
        assertEquals(Uri.parse("weixin://wap/pay?x=1"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());
        // A fresh page from the same intent tests the back button, since the first one is already
        // finishing.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        again.findViewById(R.id.backImgBtn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void customerServicePageHandsTheUrlOn() {
        start(0).openWXKeFuView("https://work.example/kf");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenKeFuActivity.class.getName(), intent.getComponent().getClassName());
        OpenKeFuActivity page = Robolectric.buildActivity(OpenKeFuActivity.class, intent).setup().get();
        // On creation the page is expected to start an activity carrying the URL and finish.
        assertEquals(Uri.parse("https://work.example/kf"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
