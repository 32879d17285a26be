// Stand-in for Tencent XG push (com.tencent.android.tpush.service): the push service; it holds no
// connection, since no push server can be reached.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushServiceV3 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
