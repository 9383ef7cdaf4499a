// Stand-in: CSMaster base SDK, pay switch: always 2 (channel pay).
package com.cs.master.utils;

import android.app.Activity;

import com.cs.master.callback.CSMasterSwitchPayCallBack;
import com.cs.master.entity.pay.CSMasterCpPayInfo;

public class CSMasterUtil {
    public static void switchPay(Activity activity, String channel, String userName, Long registerTime, Integer payTimes,
                                 CSMasterCpPayInfo payInfo, CSMasterSwitchPayCallBack callBack) {
        callBack.onSwitch(2);
    }
}
