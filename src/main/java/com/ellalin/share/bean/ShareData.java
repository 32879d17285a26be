/*
 * Mutable bean describing one share: the title, the summary and the target link. The picture can
 * be given as a local path, a web address or a bitmap in memory. Two enums choose the picture's
 * source and whether a link with picture and text or the picture alone is shared. A new instance
 * defaults to a network picture and a link share.
 */
package com.ellalin.share.bean;

import android.graphics.Bitmap;

/** What is shared: title, summary, link and picture. */
public class ShareData {

	private String title;
	private String targetUrl;
	private String contentSummary;
	private String imagePath;
	private String imageUrl;
	private Bitmap bitmap;
	/**
	 * This stays NETWORKURL until the setter changes it, whichever picture field is filled.
	 */
	private ShareImageFormPathOrUrl shareImageResource = ShareImageFormPathOrUrl.NETWORKURL;
	/**
	 * This starts as IMAGETEXT, sharing a link with picture and text.
	 */
	private ShareContentType shareContenType = ShareContentType.IMAGETEXT;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getContentSummary() {
		return contentSummary;
	}

	public void setContentSummary(String contentSummary) {
		this.contentSummary = contentSummary;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ShareImageFormPathOrUrl getShareImageResource() {
		return shareImageResource;
	}

	public void setShareImageResource(ShareImageFormPathOrUrl shareImageResource) {
		this.shareImageResource = shareImageResource;
	}

	public ShareContentType getShareContenType() {
		return shareContenType;
	}

	public void setShareContenType(ShareContentType shareContenType) {
		this.shareContenType = shareContenType;
	}
}
