package com.galvotec.bean;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The views of an album grid cell. */
public class ViewHolder {
	public ImageView iv;
	public ImageView checkBox;
	public RelativeLayout check_rl;
}
