package com.galvotec.activity;

import com.galvotec.common.CamFactory;

import java.io.Serializable;

/** How to take or pick pictures: folder, crop, size, quality and how many. */
public class CamTakePhotoOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hbbImgDir = "galvotec";
	private int singlePixel;
	private boolean toCut;
	private int[] pictureSize;
	private int quality = 100;
	private int minSizeKb;
	private int maxNum = 1;
	private double ratio;
	private String imageUrl;

	public CamTakePhotoOption setHbbImgDir(String hbbImgDir) {
		this.hbbImgDir = hbbImgDir;
		return this;
	}

	public String getHbbImgDir() {
		return hbbImgDir;
	}

	/** The width in pixels a saved crop is scaled to; 0 keeps it. */
	public CamTakePhotoOption setSinglePixel(int singlePixel) {
		this.singlePixel = singlePixel;
		return this;
	}

	public int getSinglePixel() {
		return singlePixel;
	}

	public CamTakePhotoOption setToCut(boolean toCut) {
		this.toCut = toCut;
		return this;
	}

	public boolean getToCut() {
		return toCut;
	}

	/** Width and height, whose proportion gives the crop frame when no ratio is set. */
	public CamTakePhotoOption setPictureSize(int[] pictureSize) {
		this.pictureSize = pictureSize;
		return this;
	}

	public CamTakePhotoOption setQuality(int quality) {
		this.quality = quality;
		return this;
	}

	public int getQuality() {
		return quality;
	}

	/** Pictures above this size in KB are saved again at the set quality. */
	public CamTakePhotoOption setMinSizeKb(int minSizeKb) {
		this.minSizeKb = minSizeKb;
		return this;
	}

	public int getMinSizeKb() {
		return minSizeKb;
	}

	public CamTakePhotoOption setMaxNum(int maxNum) {
		this.maxNum = maxNum;
		return this;
	}

	public int getMaxNum() {
		return maxNum;
	}

	/** The crop frame's height over its width. */
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		if (ratio > 0) {
			return ratio;
		}
		if (pictureSize != null && pictureSize.length > 1 && pictureSize[0] > 0) {
			return (double) pictureSize[1] / pictureSize[0];
		}
		return 1.0;
	}

	/** Where the cropped picture is saved; one new file per option. */
	public String getImageUrl() {
		if (imageUrl == null) {
			imageUrl = CamFactory.newImageFile(hbbImgDir).getAbsolutePath();
		}
		return imageUrl;
	}
}
