package com.galvotec.common;

import android.graphics.Bitmap;

import java.util.List;

/** Hears the pictures taken or picked. */
public interface PhotoResultCallBack {

	void urlsCallBack(List<String> picUrls);

	void bmpsCallBack(List<Bitmap> bmps);
}
