package com.ellalin.android.common.navigator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands a job to another app of the system. */
public class SystemNavigator {

    /** Opens the url in a browser. */
    public static void goBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
