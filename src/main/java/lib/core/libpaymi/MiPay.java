/*
 * Runs purchases and login through the MiCommplatform SDK for the game. A purchase needs a
 * logged-in session. If there is none, pay sets isPay and calls onLogin, and the login success
 * callback calls pay again with the stored mGoodsId. pay looks up the product in the "Base"
 * pay-code table, asks the backend to create an order, and passes the returned clientOrderId and
 * the mishopid product code to miUniPay. Each final payment result goes through postRuntime, which
 * fires a "check" event to the Haxe side after one second. A successful login is also validated by
 * the backend, which sets the anti-addiction status and the user data.
 */
package lib.core.libpaymi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import lib.core.WxShare;

import java.util.HashMap;
import java.util.Map;

import org.haxe.extension.KengSDKv2;
import org.json.JSONException;
import org.json.JSONObject;

import zygame.anti.AddictionUtils;
import zygame.data.ObjectData;
import zygame.data.UserData;
import zygame.dialog.Alert;
import zygame.handler.ApiHandler;
import zygame.handler.PayHandler;
import zygame.interfaces.ActivityLifeCycle;
import zygame.listeners.AlertCallListener;
import zygame.listeners.PayListener;
import zygame.listeners.PostListener;
import zygame.modules.ExtendPay;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class MiPay extends ExtendPay implements ActivityLifeCycle{
    private PayListener _listener;
    /**
     * isPay marks a purchase that is waiting for login. isLogin becomes true only in the login
     * success callback, and onInit resets both to false.
     */
    private Boolean isPay = false,isLogin = false;
    /**
     * Holds the goods id from the last pay call, so the login callback can resume it and
     * postRuntime can log it.
     */
    private int mGoodsId;
    @Override
    public void onInit(PayListener listener) {
        this._listener = listener;
        isPay = isLogin = false;
        //用户协议
        MiCommplatform.getInstance().onUserAgreed((Activity) Utils.getContext());
    }

    @Override
    public void pay(int goodsId) {
        // Stored before the login check so that the login callback has an id to pass back into
        // pay.
        this.mGoodsId = goodsId;
        ZLog.log("小米开始支付");
        if (!isLogin) {
            isPay = true;
            this.onLogin();
            return;
        }

        // Every field sent to the backend and to the SDK comes from this one pay-code entry: id,
        // name and price go to the order API, and mishopid goes to the SDK.
        final ObjectData objectPayCode = PayHandler.getInstance().payCodes.getObjectPayCode("Base", goodsId);
        Map<String, Object> data = new HashMap<>();
        final String payid = objectPayCode.getValue("mishopid");
        ZLog.log("mishopid:", payid);
        data.put("productId", objectPayCode.getValue("id"));
        data.put("productName", objectPayCode.getValue("name"));
        data.put("token", WxShare.token);
        data.put("payChannel", "xiaomi");
        // The price is sent as an int taken straight from the pay-code entry.
        data.put("money", objectPayCode.getInt("price"));
        // Only a response with code 0 leads to an SDK payment. A non-zero code, malformed JSON or
        // a network error shows a toast and never reaches postRuntime, so no "check" event is
        // fired on those paths.
        ApiHandler.postv3("third/pay/order/create", data, new PostListener() {
            @Override
            public void onSuccess(JSONObject data) {
                ZLog.warring("付费数据", data.toString());
                try {
                    if (data.getInt("code") == 0) {
                        JSONObject datas = data.getJSONObject("data");
                        MiBuyInfo orderInfo = new MiBuyInfo();
                        // The backend's clientOrderId becomes the CP order id, which links the SDK
                        // payment to the order created above.
                        orderInfo.setCpOrderId(datas.getString("clientOrderId"));
                        orderInfo.setProductCode(payid);
                        // Each purchase is for a quantity of exactly 1.
                        orderInfo.setCount(1);
                        MiCommplatform.getInstance().miUniPay((Activity) Utils.getContext(), orderInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                // Success calls postRuntime(true). Failure, cancel and any unknown
                                // code call postRuntime(false). The in-progress code calls nothing
                                // and waits for a later callback.
                                switch (code) {
                                    case 0:
                                        ZLog.log("小米支付--购买成功 ,请处理发货");
                                        postRuntime(true);
                                        break;
                                    case -18003:
                                        ZLog.log("小米支付--购买失败");
                                        postRuntime(false);
                                        break;
                                    case -18004:
                                        ZLog.log("小米支付--取消购买");
                                        postRuntime(false);

                                        break;
                                    // 操作进行中
                                    case -18006:
                                        ZLog.log("小米支付--操作正在执行");
                                        break;

                                    default:
                                        ZLog.log("小米支付--购买失败");
                                        postRuntime(false);
                                        break;
                                }
                            }
                        });
                    } else {
                        Utils.showLongToast("支付失败：订单异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showLongToast("支付失败：订单数据异常");
                }
            }
            @Override
            public void onError(String message) {
                Utils.showLongToast("支付失败：网络异常");
            }
        });
    }

    /**
     * Takes the result of every completed payment. The result only appears in the log, because the
     * event sent out carries no payload. For example, postRuntime(true) logs the flag and the
     * goods id after 1000 ms and then calls callEvent("check", "").
     */
    public void postRuntime(final Boolean success) {
        // new Handler() binds to the looper of the calling thread, and runOnUiThread then makes
        // the event fire on the UI thread whatever that thread was.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) Utils.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZLog.log("小米支付道具发放，支付是否成功：" + success + "，当前支付id：" + mGoodsId);
                        KengSDKv2.callEvent("check", "");
                    }
                });
            }
        }, 1000);
    }

    @Override
    public Boolean onLogin() {
        ZLog.log("小米支付开始登陆");
        try{
        MiCommplatform.getInstance().miLogin((Activity) Utils.getContext(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0:
                        ZLog.log("小米登录成功 ");
                        final String uid = miAccountInfo.getUid();
                        // This must be set before the pay call below, or pay would see no login
                        // and call onLogin again.
                        isLogin = true;
                        //判断是否发起支付
                        if (isPay) {
                            pay(mGoodsId);
                        }
                        // The user record is built here but handed to UserData.init only after the
                        // backend validation returns code 0.
                        UserData userdata = new UserData();
                        userdata.openid = uid;
                        userdata.nickName = null;

                        Map<String, Object> data = new HashMap<>();
                        data.put("uid", uid);
                        data.put("session", miAccountInfo.getSessionId());
                        ApiHandler.postv3("third/nl/xiaomi/loginValidate/v2", data, new PostListener() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                ZLog.warring("小米验证信息：", data.toString());
                                try {
                                    if (data.getInt("code") == 0) {
                                        // The age from data.extra decides the anti-addiction path.
                                        // For example, an age of 20 calls authenticate(20, null,
                                        // null), while an age of 16 falls back to guest mode.
                                        int age = data.getJSONObject("data").getJSONObject("extra").getInt("age");
                                        if (age >= 18) {
                                            AddictionUtils.authenticate(age, null, null); // 实名认证成功且成人可以直接调用该方法
                                        } else {
                                            AddictionUtils.authenticateGuest();
                                        }
                                        UserData.init(userdata);
                                    } else {
                                        AddictionUtils.authenticateGuest();
                                        UserData.init(null);
                                    }
                                } catch (JSONException e) {
                                    AddictionUtils.authenticateGuest();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                ZLog.error("小米验证错误：", message);
                                AddictionUtils.authenticateGuest();
                            }
                        });
                        break;
                    // 操作进行中
                    case -18006:
                        ZLog.log("小米正在登陆：" + code);
                        break;
                    // Any code other than success or in-progress shows an alert. Pressing OK calls
                    // onLogin again, so the prompt repeats until a login succeeds or the player
                    // cancels.
                    default:
                        ZLog.log("小米登陆失败：" + code);
                        Alert.show("温馨提示", "需要授权并登录'小米账号'后才能继续游玩", "确定", null, new AlertCallListener() {
                            @Override
                            public Boolean onOk(Alert alert) {
                                onLogin();
                                return true;
                            }

                            @Override
                            public Boolean onCannel(Alert alert) {
                                return true;
                            }
                        });
                        break;
                }
            }
        });
        }catch (Exception e) {
            ZLog.log("小米支付SDK出现异常："+e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Boolean onExit() {
        MiCommplatform.getInstance().miAppExit((Activity) Utils.getContext(), new OnExitListner() {
            @Override
            public void onExit(int i) {
                // 用户确认退出
                if (i == 10001) {
                    Utils.close();
                }
            }
        });
        return true;
    }
    @Override
    public Boolean onOpenMoreGame() {
        // Returning false reports that this channel has no more-games page.
        return false;
    }

    /**
     * None of the lifecycle hooks below do anything in this class.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }
}
