package com.galvotec.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** An album folder: its directory and the pictures in it. */
public class ImageFolder {
	private final String dir;
	public List<ImageItem> imagesList = new ArrayList<ImageItem>();

	public ImageFolder(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return imagesList.isEmpty() ? null : imagesList.get(0).path;
	}

	public String getName() {
		return dir == null ? "" : new File(dir).getName();
	}
}
