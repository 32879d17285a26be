package com.galvotec.common;

import android.content.Context;
import android.view.View;

import com.galvotec.activity.CamTakePhotoActivity;
import com.galvotec.activity.CamTakePhotoOption;

/** The dialog's album button: picks pictures from the album (and crops one if the option says so). */
public class OnDialogNegClickListener implements View.OnClickListener {

	private final Context context;
	private final CamTakePhotoOption option;
	private final PhotoResultCallBack callBack;

	public OnDialogNegClickListener(Context context, CamTakePhotoOption option, PhotoResultCallBack callBack) {
		this.context = context;
		this.option = option;
		this.callBack = callBack;
	}

	@Override
	public void onClick(View v) {
		CamTakePhotoActivity.start(context, option, true, callBack);
	}
}
