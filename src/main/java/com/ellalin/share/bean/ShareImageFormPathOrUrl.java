package com.ellalin.share.bean;

/** Where the shared picture comes from: the net (or a bitmap in hand), or a local file. */
public enum ShareImageFormPathOrUrl {
	NETWORKURL, LOCALPATH
}
