// Stand-in: CSMaster base SDK, config reader.
package com.cs.master.utils;

import android.content.Context;

public class ConfigUtil {
    public static String getAppgameAppId(Context context) {
        return context.getApplicationInfo().metaData.getString("game_id");
    }
}
