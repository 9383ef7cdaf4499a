/*
 * Builds the extra crash text that the YSDK Bugly listener asks for by joining the SDK's channel
 * name, platform version and login flag, for example "channel:yyb version:v1.3.8_907
 * logined:false" before any login.
 */
package com.lib.csmaster.callback;

import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.ysdk.module.bugly.BuglyListener;

public class YSDKBuglyCallback implements BuglyListener {

    @Override
    public String onCrashExtMessage() {
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        return "channel:" + sdk.getChannelName() + " version:" + sdk.getPlatformVersion() + " logined:" + CSMasterSDK.isLogined;
    }
}
