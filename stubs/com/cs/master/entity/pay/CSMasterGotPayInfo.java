// Stand-in: CSMaster base SDK, created order.
package com.cs.master.entity.pay;

public class CSMasterGotPayInfo {
    private final String orderId;

    public CSMasterGotPayInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
