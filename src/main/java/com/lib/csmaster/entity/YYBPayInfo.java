/*
 * Holds one order as immutable strings: order id, zone, role name and amount. It is built from a
 * payment callback or read back from PayInfoDao rows, in that same column order.
 */
package com.lib.csmaster.entity;

public class YYBPayInfo {
    private final String appgame_order_id;
    private final String zoneid;
    private final String roleName;
    private final String amount;

    public YYBPayInfo(String appgame_order_id, String zoneid, String roleName, String amount) {
        this.appgame_order_id = appgame_order_id;
        this.zoneid = zoneid;
        this.roleName = roleName;
        this.amount = amount;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getAppgame_order_id() {
        return appgame_order_id;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAmount() {
        return amount;
    }
}
