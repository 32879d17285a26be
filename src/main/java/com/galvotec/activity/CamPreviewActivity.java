/*
 * Pages one at a time through a list of picture paths held in memory. The previous and next
 * buttons move an index, and the middle button adds or removes the current path from the
 * selection, up to the option's maximum. Done or the back key returns the selection. Each move
 * reloads the picture through CamFactory and relabels the select button.
 */
package com.galvotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvotec.common.CamFactory;

import java.util.ArrayList;

/**
 * Shows the album's pictures ("allUrls") one at a time from "image_index", to select or unselect
 * each. The selection ("URLS") goes back on leaving; "done" tells whether the user finished.
 */
public class CamPreviewActivity extends Activity {

	private ArrayList<String> allUrls;
	private ArrayList<String> selected;
	private int index;
	private int maxNum;
	private ImageView imageView;
	private Button selectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allUrls = getIntent().getStringArrayListExtra("allUrls");
		selected = getIntent().getStringArrayListExtra("URLS");
		// Missing lists become empty, so the size checks in show and toggle work without null
		// checks.
		if (allUrls == null) {
			allUrls = new ArrayList<String>();
		}
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		index = getIntent().getIntExtra("image_index", 0);
		CamTakePhotoOption option = (CamTakePhotoOption) getIntent().getSerializableExtra("tpOption");
		// With no option, only one picture can be selected.
		maxNum = option == null ? 1 : option.getMaxNum();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		imageView = new ImageView(this);
		root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		bar.addView(button("上一张", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(index - 1);
			}
		}));
		selectButton = button("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		bar.addView(selectButton);
		bar.addView(button("下一张", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(index + 1);
			}
		}));
		bar.addView(button("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(true);
			}
		}));
		root.addView(bar);
		setContentView(root);
		// The first call fills in the picture and the button label. A starting index outside the
		// list leaves the picture empty and the label blank.
		show(index);
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private void show(int position) {
		// Moves out of range are ignored, so previous on the first picture and next on the last do
		// nothing.
		if (position < 0 || position >= allUrls.size()) {
			return;
		}
		index = position;
		imageView.setImageBitmap(CamFactory.getReviseBitmap(allUrls.get(index), 1280));
		selectButton.setText(selected.contains(allUrls.get(index)) ? "取消选择" : "选择");
	}

	private void toggle() {
		// This guards an empty list, where index 0 has no picture.
		if (index >= allUrls.size()) {
			return;
		}
		String url = allUrls.get(index);
		if (selected.contains(url)) {
			selected.remove(url);
		} else if (selected.size() < maxNum) {
			selected.add(url);
		} else {
			// When the limit is reached nothing is added: with maxNum 3 and three already
			// selected, a fourth tap only shows this toast.
			Toast.makeText(this, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
		}
		// Showing the same index again refreshes the button label after the change.
		show(index);
	}

	/**
	 * Both ways out return RESULT_OK with the edited selection. Only done marks the user as
	 * finished, so the caller can keep the edits without finishing.
	 */
	private void back(boolean done) {
		Intent data = new Intent();
		data.putStringArrayListExtra("URLS", selected);
		data.putExtra("done", done);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The back key keeps the edited selection but reports done as false.
		back(false);
	}
}
