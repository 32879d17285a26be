/*
 * A screen built entirely in code. onCreate reads the option, the source path and the target path
 * from the intent, then stacks the crop view above a bar of cancel, rotate and confirm buttons.
 * Rotate is passed to the crop view, cancel returns RESULT_CANCELED with no data, and confirm runs
 * save. A save that fails leaves the screen open so the user can try again.
 */
package com.galvotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvotec.common.CamFactory;
import com.galvotec.view.cut.ClipImageLayout;

import java.io.File;

/**
 * Crops the picture "URL" in a {@link ClipImageLayout} at the option's ratio and saves it to
 * "CUTTOURL" (scaled to the option's width, at its quality); the saved path returns as "URL".
 */
public class CamCutActivity extends Activity {

	/**
	 * Width given to ClipImageLayout, in dp.
	 */
	private static final int CUT_VIEW_WIDTH_DP = 300;

	private ClipImageLayout clipImageLayout;
	private CamTakePhotoOption option;
	private String cutToUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		option = (CamTakePhotoOption) getIntent().getSerializableExtra("tpOption");
		// Without an option in the intent, the defaults of a new option apply.
		if (option == null) {
			option = new CamTakePhotoOption();
		}
		cutToUrl = getIntent().getStringExtra("CUTTOURL");
		// With no target path given, the file goes to the option's image path.
		if (cutToUrl == null) {
			cutToUrl = option.getImageUrl();
		}
		clipImageLayout = new ClipImageLayout(this, getIntent().getStringExtra("URL"), CUT_VIEW_WIDTH_DP, option.getRatio(), 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 lets the crop view fill all the space above the button bar.
		root.addView(clipImageLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		bar.addView(button("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}));
		bar.addView(button("旋转", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clipImageLayout.rotate();
			}
		}));
		bar.addView(button("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		}));
		root.addView(bar);
		setContentView(root);
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private void save() {
		Bitmap bitmap = clipImageLayout.clip();
		int width = option.getSinglePixel();
		// Height is the width times the ratio: 600 wide at ratio 0.75 gives 450. Scaling is
		// skipped when the width is 0 or less, or already matches.
		if (width > 0 && width != bitmap.getWidth()) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, (int) Math.round(width * option.getRatio()), true);
		}
		File file = new File(cutToUrl);
		// The target's folders are made before saving; a path with no parent skips this step.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		String saved = CamFactory.saveBmp(bitmap, file, option.getQuality());
		// A null result means nothing was saved. A toast shows and the screen stays open.
		if (saved == null) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("URL", saved));
		finish();
	}
}
