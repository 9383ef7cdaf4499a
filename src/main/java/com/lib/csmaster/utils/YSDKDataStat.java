/*
 * Wraps the DmpAction statistics calls. init reads dmpAppID and dmpAppkey from the SDK config map,
 * and onResume and pay log START_APP and PURCHASE. YSDKPayCallback calls pay only after the server
 * confirms a payment.
 */
package com.lib.csmaster.utils;

import android.app.Activity;
import android.content.Context;

import com.cs.master.entity.CSMasterConfigInfo;
import com.tencent.dmp.DmpAction;

public class YSDKDataStat {

    public static void init(Activity activity, CSMasterConfigInfo configInfo) {
        DmpAction.init(activity, configInfo.getSdkConfigMap().get("dmpAppID"), configInfo.getSdkConfigMap().get("dmpAppkey"));
    }

    public static void onResume(Context context) {
        DmpAction.logAction("START_APP");
    }

    public static void pay(Activity activity) {
        DmpAction.logAction("PURCHASE");
    }
}
