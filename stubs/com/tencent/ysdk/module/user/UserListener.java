// Stand-in: YSDK, user listener.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void onLoginNotify(UserLoginRet ret);
}
