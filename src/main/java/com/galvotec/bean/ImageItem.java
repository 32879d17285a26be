package com.galvotec.bean;

/** A picture of the album, by its file path. */
public class ImageItem {
	public String path;

	public ImageItem(String path) {
		this.path = path;
	}
}
