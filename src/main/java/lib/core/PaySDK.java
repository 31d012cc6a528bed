/*
 * Pays for an item through the WeChat app. pay() looks up the item's price and name under the
 * "Base" pay codes, asks the server to create an order, and passes the returned signing fields to
 * the WeChat API held in WxShare. It depends on shared state from WxShare: the token set by
 * initToken and the api built by WxShare.onInit, so both must be set before pay() is called. Every
 * failure ends in a toast, and the remaining lifecycle and menu hooks do nothing or return false.
 */
package lib.core;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zygame.core.KengSDK;
import zygame.data.ObjectData;
import zygame.handler.ApiHandler;
import zygame.handler.PayHandler;
import zygame.interfaces.ActivityLifeCycle;
import zygame.listeners.PayListener;
import zygame.listeners.PostListener;
import zygame.modules.ExtendPay;
import zygame.utils.Utils;

public class PaySDK extends ExtendPay implements ActivityLifeCycle{
    private boolean isPaying = false;
    private String wxappid;
    /**
     * 重试查询次数
     */
    private int tryTimes = 5;
    private boolean queryList = false;
    private PayListener _listener ;

    public void wechatPay(int payId) {
        isPaying = true;
        // The retry count is reset on each new payment attempt.
        tryTimes = 5;
        ObjectData data = PayHandler.getInstance().payCodes.getObjectPayCode("Base", payId);
        Map<String,Object> params = new HashMap<>();
        // The amount is 1 in test-pay mode, otherwise the integer price times 100: a price of "6"
        // sends 600. A non-integer price string such as "6.5" makes Integer.valueOf throw before
        // any request is sent.
        if(KengSDK.getInstance().isTestPay())
            params.put("money",1);
        else
            params.put("money",Integer.valueOf(data.getValue("price"))*100);
        params.put("productId",String.valueOf(payId));
        params.put("productName",data.getValue("name"));
        params.put("token", WxShare.token);

        ApiHandler.postv3("third/wechat/createOrder4App", params, new PostListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Only code 0 counts as a created order; any other code shows the order-error
                    // toast. The timestamp is read as an int and sent as its decimal string, and
                    // the package value is the fixed "Sign=WXPay".
                    if(result.getInt("code")==0){
                        JSONObject data = result.getJSONObject("data");
                        PayReq request = new PayReq();
                        request.appId = data.getString("appid");
                        request.partnerId = "YOUR_PARTNER_ID";
                        request.packageValue = "Sign=WXPay";
                        request.prepayId = data.getString("prepayId");
                        request.nonceStr = data.getString("noncestr");
                        request.timeStamp=String.valueOf(data.getInt("timestamp"));
                        request.sign= data.getString("sign");
                        WxShare.api.sendReq(request);
                    }else{
                        //不成功
                        Utils.showLongToast("支付失败：订单异常");
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field in the response lands here, even when the server
                    // returned code 0.
                    e.printStackTrace();
                    Utils.showLongToast("支付失败：订单数据异常");
                }
            }

            @Override
            public void onError(String message) {
                //网络异常
                Utils.showLongToast("支付失败：网络异常");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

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
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public Boolean onExit() {
        return false;
    }

    @Override
    public void onInit(PayListener listener) {
        _listener = listener;
    }

    @Override
    public void pay(int id) {
        // The only route into the payment flow from the framework: every id goes straight to
        // wechatPay.
        wechatPay( id );
    }

    @Override
    public Boolean onLogin() {
        return false;
    }

    @Override
    public Boolean onOpenMoreGame() {
        return false;
    }
}
