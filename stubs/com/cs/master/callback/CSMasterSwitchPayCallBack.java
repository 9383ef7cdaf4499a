// Stand-in: CSMaster base SDK, pay-switch callback.
package com.cs.master.callback;

public interface CSMasterSwitchPayCallBack {
    void onSwitch(int code);
}
