// Stand-in for the ad data-reporting SDK (dmpAppID / dmpAppkey): logs each action.
package com.tencent.dmp;

import android.content.Context;
import android.util.Log;

public class DmpAction {
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        DmpAction.appId = appId;
    }

    public static void logAction(String action) {
        Log.i("DmpAction", appId + " " + action);
    }
}
