// Stand-in: YSDK, pay listener: flag 0 means paid.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void onPayNotify(int flag, String msg);
}
