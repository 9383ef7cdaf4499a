/*
 * Connects the shared game SDK base class to the YSDK platform, covering lifecycle forwarding,
 * login, the member center and payment. The game must call initGameActivity before onCreate,
 * because every YSDKApi lifecycle call uses the stored activity, and onCreate must run before
 * login, which checks the isInited flag. The login listener stores the user's name, register time,
 * pay count and money. Payment later passes these fields to the switch check. Paying first resends
 * any orders saved on the device, then may create a new server order, save it locally and hand its
 * id to YSDKApi.recharge as the ext value.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterSwitchPayCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.CSMasterUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.callback.YSDKBuglyCallback;
import com.lib.csmaster.callback.YSDKPayCallback;
import com.lib.csmaster.callback.YSDKUserCallback;
import com.lib.csmaster.db.PayInfoDao;
import com.lib.csmaster.entity.YYBPayInfo;
import com.lib.csmaster.utils.AccreditState;
import com.lib.csmaster.utils.CSWebviewActivity;
import com.lib.csmaster.utils.MemberSign;
import com.lib.csmaster.utils.QQMembersUtil;
import com.lib.csmaster.utils.YSDKDataStat;
import com.lib.csmaster.utils.YSDKPayTask;
import com.lib.csmaster.weiget.LoginDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterSDK extends CSMasterBaseSDK {
    /**
     * Single shared instance; getInstance fills it, and it is handed to the user and pay callbacks
     * as the owning SDK.
     */
    static CSMasterSDK masterSDK;
    /**
     * Activity given to initGameActivity; onCreate and every lifecycle forward read it, so it must
     * be set before they run.
     */
    Activity gameActivity;
    /**
     * Set only at the end of onCreate; until then login shows a toast and does nothing else.
     */
    private boolean isInited = false;
    /**
     * Static so other classes can read or set it; onGetMemberInfo returns null while it is false,
     * and logout clears it.
     */
    public static boolean isLogined = false;
    /**
     * Filled from the login success map and passed to the pay switch check.
     */
    private Long registerTime;// 注册时间
    private String id;
    /**
     * Filled from the login success map; used for the pay switch check and the QQ member request.
     */
    private String userName;// 用户名
    private Long contrastTime;
    private String version;
    private Long curTime;
    private boolean isContrastTimeReturn;
    /**
     * Cast directly from the login map, so that entry must already be an Integer or the cast
     * throws.
     */
    private Integer pay_times;// 支付次数
    private Float money;// 充值金额
    private int maxAmount;
    private String isSwitch;
    private String switchUrl;
    private ProgressDialog progressDialog;
    /**
     * 当前充值订单号，随 YSDK 充值请求一同传递
     */
    public static String ysdkExt;

    /**
     * 获取游戏单例接口
     *
     * @return 游戏单例
     */
    public static CSMasterSDK getInstance() {
        // A null check followed by a single assignment, so repeated calls return the same object
        // once it exists.
        if (masterSDK == null) {
            synchronized (objects) {
                masterSDK = new CSMasterSDK();
            }
        }
        return masterSDK;
    }

    /**
     * 传递游戏界面以实现统计分析功能
     *
     * @param activity
     */
    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
        //数据统计接入
        YSDKDataStat.init(activity, configInfo);
        gameActivity = activity;

    }

    /**
     * APP启动回调
     *
     * @param context
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // YSDK is started with the game activity rather than the passed context, which is why
        // initGameActivity must come first.
        YSDKApi.onCreate(gameActivity);
        //注册bugly出错回调
        YSDKApi.setBuglyListener(new YSDKBuglyCallback());
        // Passes the launch intent to YSDK so a start from a platform link is handled at creation.
        YSDKApi.handleIntent(gameActivity.getIntent());
        isInited = true;
    }


    @Override
    public void login(Context context, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        // The base login runs even when this class is not yet initialized; only the YSDK steps are
        // skipped.
        super.login(context, callBack);
        if (!isInited) {
            Toast.makeText(context, "尚未初始化", Toast.LENGTH_SHORT).show();
        } else {
            // The listener is registered before any login is started, so the result of either
            // auto-login or the dialog reaches it.
            YSDKApi.setUserListener(new YSDKUserCallback(context, masterSDK, callBack, new CSMasterCallBack<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> stringObjectMap) {
                    // Each value goes through String.valueOf before parsing, so numbers and
                    // numeric strings in the map are both accepted.
                    CSMasterSDK.this.money = Float.valueOf(String.valueOf(stringObjectMap.get("money")));
                    CSMasterSDK.this.userName = String.valueOf(stringObjectMap.get("userName"));
                    CSMasterSDK.this.registerTime = Long.valueOf(String.valueOf(stringObjectMap.get("registerTime")));
                    CSMasterSDK.this.pay_times = (Integer) stringObjectMap.get("pay_times");
                }

                @Override
                public void onFailed(CSMasterErrorInfo masterErrorInfo) {

                }
            }));
            LoginDialog dialog = new LoginDialog(context);
            ePlatform platform = getPlatform();
            Log.e("tag","platform:"+platform);
            Log.e("tag","baocun platform:"+AccreditState.getChannel(mActivity));
            // Auto-login needs two things to agree: the stored YSDK record must be on WX or QQ,
            // and the channel saved by AccreditState must name the same platform. For example, a
            // WX record with a saved "QQ" channel falls through to the dialog.
            if (platform == ePlatform.WX && AccreditState.getChannel(mActivity).equals("WX")) {
                autoLogin();
                Log.d("tag","微信自动登录");
            } else if (platform == ePlatform.QQ && AccreditState.getChannel(mActivity).equals("QQ")) {
                autoLogin();
                Log.d("tag","qq自动登录");
            } else {
                Log.d("tag","登录");
                dialog.show();

            }
        }
    }

    private void autoLogin() {
        // Reads the stored login record and hands it to the user callback to finish login without
        // showing a dialog.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        YSDKUserCallback.autoLogin(ret);
    }


    /**
     * 获取平台信息
     */
    public ePlatform getPlatform() {

        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // A flag of 0 is treated as a usable record; any other flag reports ePlatform.None, which
        // sends login to the dialog.
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        }
        return ePlatform.None;
    }
    /**
     * Does nothing when nobody is logged in, since onGetMemberInfo then returns null.
     */
    public void doOnMemberUI(Context context, CSMasterCpUserInfo userInfo) {

        CSMasterMemberInfo info = onGetMemberInfo(context);
        StringBuffer sb = new StringBuffer();
        if (info != null) {
            // The QQ channel uses its own embed page; every other channel, in practice WX, uses
            // the WX embed page.
            if (info.getChannel().equals("QQ")) {
                sb.append("https://mq.vip.qq.com/m/game/embed?");
            } else {
                sb.append("https://mq.vip.qq.com/m/game/embedwx?");
            }
            StringBuffer sbsign = new StringBuffer();
            // The parameter string is signed exactly as built, so changing the order or format of
            // these five pairs changes the signature.
            sbsign.append("appid=" + configInfo.getSdkConfigMap().get("qqId") + "&");
            sbsign.append("openid=" + info.getOpenId() + "&");
            sbsign.append("openkey=" + info.getOpenKey() + "&");
            sbsign.append("roleid=" + userInfo.getRoleId() + "&");
            sbsign.append("partition=" + userInfo.getZoneId());
            String sign = MemberSign.memberSign(configInfo, sbsign.toString());
            // The signature is appended after the signed part, giving a URL of the form
            // base?appid=..&..&partition=zone&signature=sign.
            sb.append(sbsign.toString() + "&signature=" + sign);
            Log.i("tag", "url built for channel:" + info.getChannel());
            Intent intent = new Intent(gameActivity, CSWebviewActivity.class);
            intent.putExtra("url", sb.toString());
            intent.putExtra("title", "会员中心");
            gameActivity.startActivity(intent);
        }
    }
    @Override
    public void onGetQQMemberUI(String zoneId) {
        super.onGetQQMemberUI(zoneId);

        // Uses the userName stored by the login callback, so this request only carries a real name
        // after a login success.
        CSMasterMemberInfo memberInfo = getInstance().onGetMemberInfo(gameActivity);
        if (memberInfo != null) {
            QQMembersUtil.sendQQRequest(gameActivity, zoneId, userName, memberInfo.getOpenId(),memberInfo.getOpenKey());
        }
    }

    /**
     * 获取会员信息
     *
     * @return CSMasterMemberInfo
     */
    @Override
    public CSMasterMemberInfo onGetMemberInfo(Context context) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        CSMasterMemberInfo memberInfo = null;
        // The result depends on the isLogined flag, not on the record's flag, so a stale record
        // still yields member info while the flag is set.
        if (isLogined) {
            memberInfo = new CSMasterMemberInfo();
            String openKey;
            // WX logins use the pay token as openKey. Any other platform, including None, is
            // labelled QQ and uses the access token.
            if (ePlatform.getEnum(ret.platform) == ePlatform.WX) {
                openKey = ret.getPayToken();
                memberInfo.setChannel("WX");
            } else {
                openKey = ret.getAccessToken();
                memberInfo.setChannel("QQ");
            }
            memberInfo.setOpenId(ret.open_id);
            memberInfo.setOpenKey(openKey);
            memberInfo.setObject(ret);
        }
        return memberInfo;
    }

    /**
     * 平台内支付统一入口
     *
     * @param context              Context
     * @param masterCpPayInfo      支付信息
     * @param masterPayCallBack    支付回调
     */
    @Override
    public void doPayBySDK(Context context, final CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);

        LogUtil.e("tag", "生--------");
        // Resending stored orders comes first; checkLocalOrder returns true once the resends have
        // been issued, so a new payment then proceeds.
        if (checkLocalOrder()) {
            final Map<String, Object> paymap = new HashMap<>();
            final UserLoginRet ret = new UserLoginRet();
            // The return code of getLoginRecord selects the key. Code 1 uses the pay token and
            // code 2 the access token; any other code leaves openkey out of the map.
            int platform = YSDKApi.getLoginRecord(ret);
            if (platform == 1) {
                paymap.put("openkey", ret.getPayToken());
            } else if (platform == 2) {
                paymap.put("openkey", ret.getAccessToken());
            }
            paymap.put("openID", ret.open_id);
            paymap.put("pf", ret.pf);
            paymap.put("pfkey", ret.pf_key);
            paymap.put("zoneid", masterCpPayInfo.getZoneId());

            // Only switch code 2 goes on to the YYB order flow; any other code ends the payment
            // here without calling masterPayCallBack.
            CSMasterUtil.switchPay(mActivity,getChannelName(),userName,registerTime,pay_times,masterCpPayInfo,new CSMasterSwitchPayCallBack() {
                @Override
                public void onSwitch(int code) {
                    if (code == 2){
                        getyybOrder(masterCpPayInfo,paymap,ret,masterPayCallBack);
                    }

                }
            });
        }
    }
    public void getyybOrder(final CSMasterCpPayInfo masterCpPayInfo, final Map<String, Object> paymap, final UserLoginRet ret, final CSMasterCallBack<Bundle> masterPayCallBack){

        // Asks the server for an order for this channel and passes along the YSDK login keys
        // collected in paymap.
        onGotOrderInfo(gameActivity, getChannelName(), masterCpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo csMasterGotPayInfo) {
                LogUtil.e("tag", "生成订单成功");
                // The order is saved locally under the user's open id before recharge starts. If
                // its result never reaches the server, checkLocalOrder resends it on the next
                // payment.
                PayInfoDao payInfoDao = new PayInfoDao(gameActivity);
                payInfoDao.insert(ret.open_id, csMasterGotPayInfo.getOrderId(), masterCpPayInfo.getZoneId(), masterCpPayInfo.getCpUserInfo().getUserName(),
                        masterCpPayInfo.getAmount());
                // Recharge always uses zone "1"; the game's real zone travels in paymap and in the
                // stored record instead.
                String zoneId = "1";
                // The amount is parsed as an integer and multiplied by the ratio. For example,
                // amount 6 with ratio 10 gives 60, passed in string form.
                String saveValue = String.valueOf(Integer.valueOf(masterCpPayInfo.getAmount()) * masterCpPayInfo.getRatio());
                boolean isCanChange = false;
                // The server order id becomes the static ysdkExt and is sent with the recharge,
                // which links the YSDK result to this order.
                CSMasterSDK.ysdkExt = csMasterGotPayInfo.getOrderId();
                LogUtil.e("tag", "区服：" + zoneId + "   saveValue:" + saveValue + "    ysdkExt:" + ysdkExt + "   Ratio:" + masterCpPayInfo.getRatio() + "   Amount:" + masterCpPayInfo.getAmount());
                YSDKApi.recharge(zoneId, saveValue, isCanChange, null, ysdkExt, new YSDKPayCallback(gameActivity, masterSDK, masterCpPayInfo,masterPayCallBack));
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                LogUtil.e("tag", "生成订单失败");
                 // A failed order creation goes straight back to the game, and nothing is saved
                 // locally.
                 masterPayCallBack.onFailed(masterErrorInfo);

            }
        });
    }
    private boolean checkLocalOrder() {

        // The progress dialog is closed at the end of this method, after the requests have been
        // sent rather than after they finish.
        progressDialog =
                DialogUtil.showProgress(gameActivity, "请稍候..", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {

                    }
                });
        final UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        PayInfoDao payInfoDao = new PayInfoDao(gameActivity);
        // Only orders saved for the current open id are resent; orders of other accounts stay on
        // the device.
        ArrayList<YYBPayInfo> payList = payInfoDao.query(ret.open_id);
        Log.e("tag", "payList:" + payList.size());
        if (payList.size() > 0) {
            for (int i = 0; i < payList.size(); i++) {
                // A fresh final map for each saved order lets the callback delete exactly the
                // order it sent, using its extra_info order id.
                final Map<String, Object> parameter = build(payList.get(i));
                YSDKPayTask task = YSDKPayTask.newInstance(gameActivity, 0);
                // A failed request leaves the saved order in place, so it is tried again on the
                // next payment.
                task.doRequest(masterConfig.isDebug(), false, parameter, new CSMasterCallBack<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        YSDKDataStat.pay(mActivity);
                        // A successful request deletes only the stored order it sent.
                        new PayInfoDao(mActivity).deleteByOrderId((String) parameter.get("extra_info"));
                        LogUtil.i("tag", "查询本地订单成功：onSuccess");
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        LogUtil.i("tag", "查询本地订单成功：onFailed");
                    }
                });
            }
        }
        progressDialog.dismiss();
        return true;
    }

    /**
     * 注销操作
     *
     * @param context  Context
     * @param callBack
     */
    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {

        // With a null callback nothing happens: the login flag stays set and YSDK is not logged
        // out.
        if (callBack != null) {
            CSMasterSDK.isLogined = false;
            YSDKApi.logout();
            callBack.onSuccess("注销成功");
        }

    }


    /**
     * 提交用户数据到平台
     *
     * @param context
     * @param action
     * @param userInfo
     */
    @Override
    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
        Log.i("tag", "action:" + action);
        super.submitUserInfo(context, action, userInfo);
    }


    /**
     * 恢复时通知统计分析与 YSDK
     *
     * @param context 资源上下文
     */
    @Override
    public void onResume(Context context) {
        super.onResume(context);
        //接入统计分析
        YSDKDataStat.onResume(context);
        // YSDK gets the game activity, not the passed context, just as in the other lifecycle
        // forwards.
        YSDKApi.onResume(gameActivity);
    }


    /**
     * 暂停时通知 YSDK
     *
     * @param context 资源上下文
     */
    @Override
    public void onPause(Context context) {
        super.onPause(context);
        YSDKApi.onPause(gameActivity);
    }

    /**
     * Android平台接入 YSDK 回调方法
     *
     * @param context 资源上下文
     */
    @Override
    public void onStop(Context context) {
        super.onStop(context);
        YSDKApi.onStop(gameActivity);
    }

    /**
     * Android平台接入 YSDK 回调方法
     *
     * @param context 资源上下文
     */
    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        YSDKApi.onDestroy(gameActivity);
    }

    /**
     * Android平台接入 YSDK 回调方法
     *
     * @param context 资源上下文
     */
    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        YSDKApi.onRestart(gameActivity);
    }

    /**
     * Android平台接入 YSDK 回调方法
     *
     * @param context 资源上下文
     */
    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        // Both launch intents and later intents go to YSDK, so platform callbacks that arrive as a
        // new intent are handled.
        YSDKApi.handleIntent(intent);
    }

    /**
     * 游戏或开发商回调onActivityResult实现
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // Forwards results so YSDK can finish login or pay flows it started in other activities.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否显示退出平台页 true：显示退出平台页，false：不显示退出平台页
     *
     * @return
     */
    @Override
    public boolean hadPlatformQuitUI() {
        return false;
    }

    /**
     * 返回公共配置的Key字段名
     *
     * @return
     */
    @Override
    public String[] getConfigKeys() {
        // Names of the channel settings read from the configuration; "qqId" supplies the appid in
        // the member URL.
        return new String[]{
                "qqId", "qqKey", "wxId", "wxKey", "payKey", "dmpAppID", "dmpAppkey"
        };
    }

    /**
     * 获取平台简称
     *
     * @return
     */
    @Override
    public String getChannelName() {
        // This name is sent both when creating orders and in the pay switch check.
        return "yyb";
    }

    /**
     * 获取平台版本号
     *
     * @return
     */
    @Override
    public String getPlatformVersion() {
        return "v1.3.8_907";
    }

    /**
     * 将支付信息封装成一个map
     *
     * @param yybPayInfo 本地支付信息
     * @return
     */
    public Map<String, Object> build(YYBPayInfo yybPayInfo) {
        // The inner map repeats the key choice from doPayBySDK but takes its zone from the stored
        // record. The map is sent as a JSON string under "data".
        Map<String, Object> paymap = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(ret);
        if (platform == 1) {
            paymap.put("openkey", ret.getPayToken());
        } else if (platform == 2) {
            paymap.put("openkey", ret.getAccessToken());
        }
        paymap.put("openID", ret.open_id);
        paymap.put("pf", ret.pf);
        paymap.put("pfkey", ret.pf_key);
        paymap.put("zoneid", yybPayInfo.getZoneid());
        Map<String, Object> map = new HashMap<>();
        map.put("cp", "yyb");
        map.put("game_id", ConfigUtil.getAppgameAppId(gameActivity));
        map.put("data", getJsonToken(paymap));
        // The stored order id goes out as extra_info, and checkLocalOrder uses the same key to
        // delete the record after a successful resend.
        map.put("extra_info", yybPayInfo.getAppgame_order_id());
        map.put("callback", "1");
        map.put("username", yybPayInfo.getRoleName());
        map.put("amount", yybPayInfo.getAmount());
        map.put("_server", yybPayInfo.getZoneid());
        return map;
    }

    /**
     * 将map转成json字符串
     *
     * @param map
     * @return
     */
    private String getJsonToken(Map<String, Object> map) {

        // Any entry that throws while being put is skipped, so the JSON may hold fewer keys than
        // the map. The key count is logged below.
        JSONObject obj = new JSONObject();
        for (String key : map.keySet()) {
            try {
                // On Android, putting a null value removes the name, so a missing token or pf
                // simply does not appear in the JSON.
                obj.put(key, map.get(key));
            } catch (JSONException e) {

            }
        }
        LogUtil.e("pay check data-json keys:" + obj.length());
        return obj.toString();
    }

}
