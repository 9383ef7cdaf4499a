/*
 * Turns a YSDK login result into the CSMaster login flow. A nonzero flag is reported to the game
 * as an error with that flag and message. On success it records whether the account came from
 * WeChat or QQ, sets the global login flag, and passes openid, openkey, pf, pfkey and platform to
 * masterSDK.onGotUserInfo together with both game callbacks. Each new instance becomes the static
 * current, so autoLogin routes a result to the most recently created callback.
 */
package com.lib.csmaster.callback;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.AccreditState;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * YSDK 登录回调，最近创建的实例接收自动登录的登录记录
 */
public class YSDKUserCallback implements UserListener {
    /**
     * Every constructor call overwrites this, so only the latest instance receives autoLogin
     * results.
     */
    private static YSDKUserCallback current;
    private final Context context;
    private final CSMasterSDK masterSDK;
    private final CSMasterCallBack<CSMasterGotUserInfo> callBack;
    private final CSMasterCallBack<Map<String, Object>> extraCallBack;

    public YSDKUserCallback(Context context, CSMasterSDK masterSDK, CSMasterCallBack<CSMasterGotUserInfo> callBack,
                            CSMasterCallBack<Map<String, Object>> extraCallBack) {
        this.context = context;
        this.masterSDK = masterSDK;
        this.callBack = callBack;
        this.extraCallBack = extraCallBack;
        current = this;
    }

    public static void autoLogin(UserLoginRet ret) {
        current.onLoginNotify(ret);
    }

    @Override
    public void onLoginNotify(UserLoginRet ret) {
        if (ret.flag != 0) {
            callBack.onFailed(new CSMasterErrorInfo(ret.flag, ret.msg));
            return;
        }
        // WeChat sessions send the pay token as openkey and QQ sessions send the access token. The
        // test checks both through onGetMemberInfo.
        boolean wx = ePlatform.getEnum(ret.platform) == ePlatform.WX;
        // AccreditState.getChannel later returns this "WX" or "QQ" string. A failed login returns
        // earlier and leaves the saved channel unchanged, which is "" in the test.
        AccreditState.saveChannel(context, wx ? "WX" : "QQ");
        // The flag is set before the user info is forwarded, so anything read during the
        // callbacks, such as the Bugly crash text, already sees logined true.
        CSMasterSDK.isLogined = true;
        Map<String, Object> params = new HashMap<>();
        params.put("openid", ret.open_id);
        params.put("openkey", wx ? ret.getPayToken() : ret.getAccessToken());
        params.put("pf", ret.pf);
        params.put("pfkey", ret.pf_key);
        params.put("platform", ret.platform);
        masterSDK.onGotUserInfo(context, masterSDK.getChannelName(), params, callBack, extraCallBack);
    }
}
