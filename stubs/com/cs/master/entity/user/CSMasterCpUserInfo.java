// Stand-in: CSMaster base SDK, game role.
package com.cs.master.entity.user;

public class CSMasterCpUserInfo {
    private final String roleId;
    private final String userName;
    private final String zoneId;

    public CSMasterCpUserInfo(String roleId, String userName, String zoneId) {
        this.roleId = roleId;
        this.userName = userName;
        this.zoneId = zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserName() {
        return userName;
    }

    public String getZoneId() {
        return zoneId;
    }
}
