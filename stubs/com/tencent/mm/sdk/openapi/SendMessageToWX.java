// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		/** A chat with a friend. */
		public static final int WXSceneSession = 0;
		/** The Moments timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
