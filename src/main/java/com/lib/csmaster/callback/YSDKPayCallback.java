/*
 * Handles the YSDK payment result. A nonzero flag goes straight to the game's callback as an
 * error. On success it builds an order record and has the pay-check server confirm it through
 * YSDKPayTask. Only after the server confirms does it delete the matching PayInfoDao row, log a
 * purchase event and pass the server's Bundle to the game. A server failure is forwarded as it is
 * and leaves the row in place.
 */
package com.lib.csmaster.callback;

import android.app.Activity;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.lib.csmaster.db.PayInfoDao;
import com.lib.csmaster.entity.YYBPayInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.YSDKDataStat;
import com.lib.csmaster.utils.YSDKPayTask;
import com.tencent.ysdk.module.pay.PayListener;

public class YSDKPayCallback implements PayListener {
    private final Activity activity;
    private final CSMasterSDK masterSDK;
    private final CSMasterCpPayInfo payInfo;
    private final CSMasterCallBack<Bundle> callBack;

    public YSDKPayCallback(Activity activity, CSMasterSDK masterSDK, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
        this.activity = activity;
        this.masterSDK = masterSDK;
        this.payInfo = payInfo;
        this.callBack = callBack;
    }

    @Override
    public void onPayNotify(int flag, String msg) {
        // Flag 0 means success. Any other flag, such as -1 for an unpaid payment in the test,
        // reaches the game unchanged with its message.
        if (flag != 0) {
            callBack.onFailed(new CSMasterErrorInfo(flag, msg));
            return;
        }
        // The order id is the static CSMasterSDK.ysdkExt as read at notify time, and the delete
        // below matches rows by that id. The role name comes from the game's CpUserInfo user name.
        YYBPayInfo order = new YYBPayInfo(CSMasterSDK.ysdkExt, payInfo.getZoneId(), payInfo.getCpUserInfo().getUserName(), payInfo.getAmount());
        // A retry count of 3 allows up to four POST attempts. The true flag shows a progress
        // dialog, and both outcomes arrive on the main thread.
        YSDKPayTask.newInstance(activity, 3).doRequest(masterSDK.masterConfig.isDebug(), true, masterSDK.build(order), new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                // This runs only when the server accepts the check, so a refused or unreachable
                // check keeps the stored row.
                new PayInfoDao(activity).deleteByOrderId(order.getAppgame_order_id());
                YSDKDataStat.pay(activity);
                callBack.onSuccess(bundle);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onFailed(errorInfo);
            }
        });
    }
}
