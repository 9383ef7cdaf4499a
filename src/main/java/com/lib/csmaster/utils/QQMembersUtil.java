/*
 * Forwards a member-centre request to CSMasterSDK.doOnMemberUI, passing the user name as both of
 * the first two CSMasterCpUserInfo fields along with the zone id.
 */
package com.lib.csmaster.utils;

import android.app.Activity;

import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;

public class QQMembersUtil {

    public static void sendQQRequest(Activity activity, String zoneId, String userName, String openId, String openKey) {
        CSMasterSDK.getInstance().doOnMemberUI(activity, new CSMasterCpUserInfo(userName, userName, zoneId));
    }
}
