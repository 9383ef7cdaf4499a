// Stand-in for the CSMaster base SDK; the game server's parts run in-process.
package com.cs.master.api;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfigInfo;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.*;
import com.cs.master.entity.user.*;

import java.util.*;

public abstract class CSMasterBaseSDK {
    protected static final Object objects = new Object();
    public Activity mActivity;
    public CSMasterConfigInfo configInfo;
    public CSMasterConfigInfo masterConfig;
    private final Map<String, Long> registerTimes = new HashMap<>();

    /** Config: each key, and the debug flag, from the app's meta-data. */
    public void initGameActivity(Activity activity) {
        mActivity = activity;
        Bundle meta = activity.getApplicationInfo().metaData;
        Map<String, String> map = new HashMap<>();
        for (String key : getConfigKeys()) {
            map.put(key, meta.getString(key));
        }
        configInfo = masterConfig = new CSMasterConfigInfo(map, meta.getBoolean("debug"));
    }

    /** Login check: user info, then account figures. */
    public void onGotUserInfo(Context context, String channel, Map<String, Object> params,
                              CSMasterCallBack<CSMasterGotUserInfo> callBack, CSMasterCallBack<Map<String, Object>> extraCallBack) {
        String openId = String.valueOf(params.get("openid"));
        registerTimes.putIfAbsent(openId, System.currentTimeMillis());
        String userName = channel + "_" + openId;
        callBack.onSuccess(new CSMasterGotUserInfo(openId, userName));
        Map<String, Object> figures = new HashMap<>();
        figures.put("money", 0f);
        figures.put("userName", userName);
        figures.put("registerTime", registerTimes.get(openId));
        figures.put("pay_times", 0);
        extraCallBack.onSuccess(figures);
    }

    public void onGotOrderInfo(Activity activity, String channel, CSMasterCpPayInfo payInfo, Map<String, Object> params,
                               CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        callBack.onSuccess(new CSMasterGotPayInfo(channel + UUID.randomUUID()));
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
        Log.i("CSMasterBaseSDK", "role data " + action + ": " + userInfo);
    }

    public void onCreate(Context context) {
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void onGetQQMemberUI(String zoneId) {
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public abstract CSMasterMemberInfo onGetMemberInfo(Context context);

    public abstract void logout(Context context, CSMasterCallBack<String> callBack);

    public abstract boolean hadPlatformQuitUI();

    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    public abstract String getPlatformVersion();
}
