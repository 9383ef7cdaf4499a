// Stand-in: YSDK, crash-report listener.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String onCrashExtMessage();
}
