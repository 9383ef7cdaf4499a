// Stand-in: CSMaster base SDK, log.
package com.cs.master.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        e("CSMaster", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
