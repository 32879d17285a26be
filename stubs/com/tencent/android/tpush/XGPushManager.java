// Stand-in for Tencent XG push (com.tencent.android.tpush): registering always succeeds with the
// installation's token; no push server is reached, so no notification is ever clicked.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    /** The notification that opened the activity; none without a push server. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
