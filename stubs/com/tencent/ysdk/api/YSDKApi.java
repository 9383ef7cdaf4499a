// Stand-in for YSDK: signs test accounts in; billing answers unpaid.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.*;

import java.util.UUID;

public class YSDKApi {
    private static UserListener userListener;
    private static int platform;
    private static String openId;
    private static boolean paid;

    /**
     * Unlike YSDK, which opens QQ or WeChat sign-in and reports the result later, this stub makes
     * up a random open id and calls the listener at once, so setUserListener must be called first.
     */
    public static void login(ePlatform signIn) {
        platform = signIn.ordinal();
        openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.onLoginNotify(ret);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (openId == null) {
            return 0;
        }
        ret.flag = 0;
        ret.platform = platform;
        ret.open_id = openId;
        ret.pay_token = "pay" + openId;
        ret.access_token = "access" + openId;
        ret.pf = "pf" + platform;
        ret.pf_key = "pfkey" + openId;
        return platform;
    }

    public static void logout() {
        openId = null;
    }

    /** Billing: unpaid unless a test's own call has set it to pay. */
    public static void recharge(String zoneId, String value, boolean isCanChange, byte[] resData, String ext, PayListener listener) {
        Log.i("YSDKApi", "recharge zone=" + zoneId + " value=" + value + " ext=" + ext);
        listener.onPayNotify(paid ? 0 : -1, paid ? "paid" : "no payment was made");
    }

    public static void setPaidForTest(boolean paid) {
        YSDKApi.paid = paid;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
