// Stand-in: CSMaster base SDK, payment request from the game.
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

public class CSMasterCpPayInfo {
    private final String amount;
    private final int ratio;
    private final CSMasterCpUserInfo cpUserInfo;

    public CSMasterCpPayInfo(String amount, int ratio, CSMasterCpUserInfo cpUserInfo) {
        this.amount = amount;
        this.ratio = ratio;
        this.cpUserInfo = cpUserInfo;
    }

    public String getAmount() {
        return amount;
    }

    public int getRatio() {
        return ratio;
    }

    public String getZoneId() {
        return cpUserInfo.getZoneId();
    }

    public CSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }
}
