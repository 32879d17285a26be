package com.ellalin.share.dao;

import android.content.Context;

import com.ellalin.share.bean.ShareData;

/** Shares a page or a picture to QQ, Weibo, a WeChat chat or WeChat Moments. */
public interface Share {

	void shareToQQ(Context mContext, ShareData shareData, String QQ_APP_ID) throws Exception;

	void ShareToWeibo(Context mContext, ShareData shareData, String strWeibo_APP_KEY) throws Exception;

	void ShareToWechat(Context mContext, ShareData shareData, String strWechat_APP_ID) throws Exception;

	void ShareToWechatMoments(Context mContext, ShareData shareData, String strWechat_APP_ID) throws Exception;
}
