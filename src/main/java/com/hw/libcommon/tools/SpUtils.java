/*
 * Holds one private preferences file, hw_sdk, for the SDK's boolean flags. init must run before
 * any read or write, because until then sp is null.
 */
package com.hw.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's SharedPreferences, set up by SDKManager.init. */
public class SpUtils {

    private static SharedPreferences sp;

    public static void init (Context context) {
        sp = context.getSharedPreferences("hw_sdk", Context.MODE_PRIVATE);
    }

    public static void putValue (String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never written reads false, so until agreement is stored the protocol counts
     * as not agreed.
     */
    public static boolean getBoolean (String key) {
        return sp.getBoolean(key, false);
    }
}
