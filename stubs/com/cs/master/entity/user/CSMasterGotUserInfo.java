// Stand-in: CSMaster base SDK, signed-in user info.
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    private final String userId;
    private final String userName;

    public CSMasterGotUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " userName=" + userName;
    }
}
