// Stand-in for Tencent XG push (com.tencent.android.tpush): the device token that registering gave.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushConfig {
    private static final String PREFS = "XGPushConfig";

    /** The token kept for this installation; made and saved on first use. */
    public static String getToken(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
