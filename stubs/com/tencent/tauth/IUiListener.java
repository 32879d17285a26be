// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

/** Hears how a QQ call ended. */
public interface IUiListener {
	void onComplete(Object response);
}
