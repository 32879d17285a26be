// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	private Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
