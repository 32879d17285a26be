// Stand-in for the Baidu map SDK (com.baidu.mapapi): hands navigation to a map app; opens the end point as a geo: link.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption para, Context context) {
        GeoLink.open(context, para.end, para.endName);
    }

    /** Opens a geo: link for a point, if some app takes it. */
    public static class GeoLink {
        public static void open(Context context, com.baidu.mapapi.model.LatLng p, String name) {
            if (p == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + p.latitude + "," + p.longitude
                    + (name != null ? "(" + Uri.encode(name) + ")" : "")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
