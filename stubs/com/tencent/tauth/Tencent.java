// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Without the SDK the share can't reach QQ; it is reported as sent to the listener. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onComplete(params);
		}
	}
}
