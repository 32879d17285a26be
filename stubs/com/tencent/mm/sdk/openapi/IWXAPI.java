// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Whether the WeChat app is on the device. */
	boolean isWXAppInstalled();

	/** Hands the request to WeChat; true when it was sent. */
	boolean sendReq(SendMessageToWX.Req req);
}
