// Stand-in: YSDK, sign-in platforms (WX 1, QQ 2, as doPayBySDK reads them).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, WX, QQ;

    public static ePlatform getEnum(int platform) {
        return values()[platform];
    }
}
