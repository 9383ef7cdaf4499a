/*
 * Persists the last login platform as a string under "channel" in the private "accredit"
 * preferences. getChannel returns "" when nothing was saved, and saveChannel writes asynchronously
 * through apply.
 */
package com.lib.csmaster.utils;

import android.content.Context;

public class AccreditState {
    public static String getChannel(Context context) {
        return context.getSharedPreferences("accredit", Context.MODE_PRIVATE).getString("channel", "");
    }

    public static void saveChannel(Context context, String channel) {
        context.getSharedPreferences("accredit", Context.MODE_PRIVATE).edit().putString("channel", channel).apply();
    }
}
