// Stand-in: CSMaster base SDK, member info.
package com.cs.master.entity.member;

public class CSMasterMemberInfo {
    private String channel;
    private String openId;
    private String openKey;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public void setObject(Object object) {
    }

    @Override
    public String toString() {
        return "channel=" + channel + " openId=" + openId + " openKey=" + openKey;
    }
}
