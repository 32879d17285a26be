package com.ellalin.share.test;

/** The app shared to. */
public enum ShareAPPType {
	WEIBO, WECAHT, WECAHTMOMENT
}
