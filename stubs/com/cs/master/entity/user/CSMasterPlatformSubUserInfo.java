// Stand-in: CSMaster base SDK, role data.
package com.cs.master.entity.user;

public class CSMasterPlatformSubUserInfo {
}
