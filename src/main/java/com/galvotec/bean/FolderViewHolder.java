package com.galvotec.bean;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of an album folder row. */
public class FolderViewHolder {
	public ImageView id_dir_item_image;
	public TextView id_dir_item_name;
	public ImageView choose;
}
