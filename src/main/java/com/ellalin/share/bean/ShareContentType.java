package com.ellalin.share.bean;

/** A page link with picture and text, or a picture alone. */
public enum ShareContentType {
	IMAGETEXT, IMAGE
}
