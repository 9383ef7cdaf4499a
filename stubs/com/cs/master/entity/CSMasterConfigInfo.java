// Stand-in: CSMaster base SDK, config.
package com.cs.master.entity;

import java.util.Map;

public class CSMasterConfigInfo {
    private final Map<String, String> sdkConfigMap;
    private final boolean debug;

    public CSMasterConfigInfo(Map<String, String> sdkConfigMap, boolean debug) {
        this.sdkConfigMap = sdkConfigMap;
        this.debug = debug;
    }

    public Map<String, String> getSdkConfigMap() {
        return sdkConfigMap;
    }

    public boolean isDebug() {
        return debug;
    }
}
