/*
 * Wraps the WeChat API for the game. onInit builds the shared static api from the WXAPPID
 * meta-data key, and the other methods use it to request login or open customer-service chat, or
 * they launch the two web activities. The static token, time and api are shared with other
 * classes; PaySDK reads token and api, so onInit must run before any call that reaches api.
 * hasUserInfo restores a cached login from local storage and reports it as the string "true" or
 * "false".
 */
package lib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zygame.anti.AddictionUtils;
import zygame.data.UserData;
import zygame.listeners.CommonCallListener;
import zygame.modules.Plugin;
import zygame.utils.SharedObject;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class WxShare extends Plugin {
    public static String token;
    public static long time;
    public static IWXAPI api;

    public void openWechatCustomerService(String corpId, String url) {

           Utils.getMetaDataKey("WXAPPID", null);
       // The chat request is sent only when the installed WeChat reports an API level at least as
       // high as the one that supports it; otherwise the user is told to install or upgrade.
       if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            ZLog.log("Jump",corpId,url);
            req.corpId = corpId;
		    req.url = url;
       	    api.sendReq(req);
       }else{
       	Utils.showLongToast("需要升级或安装微信才能打开客服");
	   }
    }

    public String hasUserInfo() {
        //查询进来的用户信息如果有那么就是已经登录过的.那么就不需要请求授权登录.同时把这些信息也发给js侧
        UserData data = new UserData();
        data.avatar = SharedObject.getString("__avatar");
        data.nickName = SharedObject.getString("__nickName");
        data.openid = SharedObject.getString("__openid");
        // The openid alone decides whether a cached login exists; avatar and nickname may still be
        // null.
        if (data.openid != null) {
            ZLog.error("hasUserInfo:true");
            UserData.init(data);
            //如果用户信息有则防沉迷引擎
            AddictionUtils.start();
            //如果信息不为空则 返回true
            return "true";
        } else {
            ZLog.error("hasUserInfo:false");
            //如果信息为空则 返回false
            return "false";
        }
    }

    @Override
    public void onInit(CommonCallListener listener) {
        api = WXAPIFactory.createWXAPI(Utils.getContext(), Utils.getMetaDataKey("WXAPPID"), true);
        api.registerApp(Utils.getMetaDataKey("WXAPPID"));
        // Repeats the registerApp call whenever a broadcast with WeChat's refresh action arrives.
        Utils.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(Utils.getMetaDataKey("WXAPPID"));
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void initToken(String tok) {
        token = tok;
    }

    public void login() {
        // When a user is already loaded, this re-initialises with the same data instead of
        // requesting a new authorization.
        if (UserData.userData != null) {
            ZLog.warring("已有数据，无法再次登录");
            UserData.init(UserData.userData);
            return;
        }
        long now = System.currentTimeMillis();
        ZLog.warring("time=" + (now - time));
        // Throttles requests to one per second. time starts at 0, so the first call always passes,
        // and a second call 400 ms later is dropped without any callback.
        if (now - time > 1000) {
            time = now;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            ZLog.warring("微信登录开始");
        }
    }

    //加载WX的支付网址.使用微信web用户中心
    public void openWXWebView(String url, String referer) {
        Intent intent = new Intent(Utils.getContext(), PaymentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("referer", referer);
        // Android requires NEW_TASK when an activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }
	//加载WX的客服对话网址
    public void openWXKeFuView(String url) {
        Intent intent = new Intent(Utils.getContext(), OpenKeFuActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }


}
