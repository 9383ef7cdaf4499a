// Stand-in: YSDK, login record.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String pay_token;
    public String access_token;

    public String getPayToken() {
        return pay_token;
    }

    public String getAccessToken() {
        return access_token;
    }
}
