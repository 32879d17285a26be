// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

	/** Whether the Weibo app is on the device. */
	boolean isWeiboAppInstalled();

	boolean registerApp();

	/** Hands the message to Weibo; true when it was sent. */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
