/*
 * Either launches the camera app into a new file or shows the device's pictures in a three-column
 * grid grouped by folder. The static start method stores the caller's callback in a static field,
 * and onCreate copies it into the instance. Results from the camera, the crop screen and the
 * preview screen all arrive in onActivityResult, where deliver finishes the screen and passes the
 * paths on. The photo path is kept in the saved state, so a screen recreated while the camera runs
 * still finds its file.
 */
package com.galvotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galvotec.bean.ImageFolder;
import com.galvotec.bean.ImageItem;
import com.galvotec.common.CamFactory;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.adapter.FolderAdapter;
import com.galvotec.view.adapter.PictureAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes a photo with the camera app, or shows the album grid ({@link PictureAdapter}) with its
 * folder list ({@link FolderAdapter}); crops through {@link CamCutActivity} when the option says
 * so, and hands the resulting paths to the caller's {@link PhotoResultCallBack}.
 */
public class CamTakePhotoActivity extends Activity {

	/**
	 * Request codes that tell apart the three screens whose results return to onActivityResult.
	 */
	private static final int PREVIEW = 0x10;
	private static final int CUT = 0x11;
	private static final int TAKE_PHOTO = 0x12;

	/**
	 * Carries the callback from start to onCreate outside the intent. There is one slot for all
	 * instances, so a second start before onCreate replaces the first callback.
	 */
	private static PhotoResultCallBack pendingCallBack;

	private PhotoResultCallBack callBack;
	private CamTakePhotoOption option;
	/**
	 * The file the camera writes to. It is set before the camera is launched and restored after
	 * recreation.
	 */
	private String photoPath;
	private PictureAdapter pictureAdapter;
	private Button folderButton;

	public static void start(Context context, CamTakePhotoOption option, boolean album, PhotoResultCallBack callBack) {
		pendingCallBack = callBack;
		Intent intent = new Intent(context, CamTakePhotoActivity.class);
		intent.putExtra("tpOption", option);
		intent.putExtra("album", album);
		// Starting an activity from a context that is not an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callBack = pendingCallBack;
		option = (CamTakePhotoOption) getIntent().getSerializableExtra("tpOption");
		if (option == null) {
			option = new CamTakePhotoOption();
		}
		if (savedInstanceState != null) {
			// Restoring the path lets a recreated screen handle the camera's result.
			photoPath = savedInstanceState.getString("photoPath");
		}
		if (getIntent().getBooleanExtra("album", false)) {
			showAlbum();
		} else if (savedInstanceState == null) {
			// Only a fresh camera screen launches the camera. A recreated one waits for the
			// earlier launch's result in onActivityResult.
			takePhoto();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated screen takes the callback again, so it is let go only when the screen finishes.
		if (isFinishing() && pendingCallBack == callBack) {
			// The equality check leaves in place any callback that a newer start has already
			// stored.
			pendingCallBack = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	private void takePhoto() {
		// The photo goes to a new file in the option's folder. Its path is stored before launching
		// so the result can find it.
		File file = CamFactory.newImageFile(option.getHbbImgDir());
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The authority must match a FileProvider declared under the package name plus
			// ".fileprovider". A file outside that provider's paths throws
			// IllegalArgumentException, which is caught below.
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException | IllegalArgumentException e) {
			// When no camera app is found or the file cannot be shared, the screen ends with a
			// toast and the callback is never called.
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** The album's folders, the first holding every picture, newest first. */
	private ArrayList<ImageFolder> loadFolders() {
		ImageFolder all = new ImageFolder("所有图片");
		// Insertion order is kept, and rows come newest first, so each folder's position follows
		// its newest picture.
		Map<String, ImageFolder> byDir = new LinkedHashMap<String, ImageFolder>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String dir = new File(path).getParent();
				ImageFolder folder = byDir.get(dir);
				if (folder == null) {
					folder = new ImageFolder(dir);
					byDir.put(dir, folder);
				}
				ImageItem item = new ImageItem(path);
				folder.imagesList.add(item);
				// The same item object goes into its directory's folder and into the all-pictures
				// folder.
				all.imagesList.add(item);
			}
		} catch (Exception e) {
			// If the query throws, the folders built so far are kept and the all-pictures folder
			// is still returned, possibly empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
		folders.add(all);
		folders.addAll(byDir.values());
		return folders;
	}

	private void showAlbum() {
		final ArrayList<ImageFolder> folders = loadFolders();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		// The all-pictures folder is always at index 0, so get(0) works even when no pictures were
		// found.
		pictureAdapter = new PictureAdapter(this, option, folders.get(0), grid);
		grid.setAdapter(pictureAdapter);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		folderButton = new Button(this);
		folderButton.setText(folders.get(0).getName());
		folderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFolders(folders);
			}
		});
		bar.addView(folderButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// When cropping is off, a done button delivers whatever the grid adapter reports as
		// selected.
		if (!option.getToCut()) {
			Button done = new Button(this);
			done.setText("完成");
			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deliver(pictureAdapter.getSelectPicUrls());
				}
			});
			bar.addView(done);
		}
		root.addView(bar);
		setContentView(root);
	}

	private void showFolders(final ArrayList<ImageFolder> folders) {
		final Dialog dialog = new Dialog(this);
		ListView list = new ListView(this);
		final FolderAdapter folderAdapter = new FolderAdapter(null, this, folders, folders.get(0));
		list.setAdapter(folderAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row switches both adapters and the button label to that folder, then
				// closes the dialog.
				ImageFolder folder = folders.get(position);
				folderAdapter.setCurrentImageFolder(folder);
				pictureAdapter.setCurrentImageFolder(folder);
				folderButton.setText(folder.getName());
				dialog.dismiss();
			}
		});
		dialog.setContentView(list);
		dialog.show();
	}

	/**
	 * The crop screen receives the source path, the option's image path as its target and the
	 * option itself. Its result returns under CUT.
	 */
	private void startCut(String path) {
		Intent intent = new Intent(this, CamCutActivity.class);
		intent.putExtra("URL", path);
		intent.putExtra("CUTTOURL", option.getImageUrl());
		intent.putExtra("tpOption", option);
		startActivityForResult(intent, CUT);
	}

	/** Saves a smaller copy when the photo is above the option's size. */
	private String compressed(String path) {
		File file = new File(path);
		// Files at or under the limit are returned unchanged, as is every file when the limit is 0
		// or less. With a 200 KB limit (204800 bytes), a 150000-byte file stays and a 300000-byte
		// file is saved again.
		if (option.getMinSizeKb() <= 0 || file.length() <= option.getMinSizeKb() * 1024L) {
			return path;
		}
		// The copy is reduced by the option's width, or by 1280 when that is unset, and saved to a
		// new file in the photo folder at the option's quality.
		String saved = CamFactory.saveBmp(CamFactory.getReviseBitmap(path, option.getSinglePixel() > 0 ? option.getSinglePixel() : 1280),
				CamFactory.newImageFile(option.getHbbImgDir()), option.getQuality());
		// If saving fails, the original path is delivered instead.
		return saved != null ? saved : path;
	}

	private void deliver(List<String> paths) {
		// The screen is marked finishing before the callback runs. The callback receives its own
		// copy of the list.
		finish();
		if (callBack != null) {
			callBack.urlsCallBack(new ArrayList<String>(paths));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean album = getIntent().getBooleanExtra("album", false);
		// A cancelled result ends the screen in camera mode without a callback. In album mode the
		// grid stays open.
		if (resultCode != RESULT_OK) {
			if (!album) {
				finish();
			}
			return;
		}
		List<String> paths = new ArrayList<String>();
		switch (requestCode) {
		case TAKE_PHOTO:
			// With cropping on, the photo goes to the crop screen and comes back under CUT.
			// Otherwise it is compressed if needed and delivered at once.
			if (option.getToCut()) {
				startCut(photoPath);
			} else {
				paths.add(compressed(photoPath));
				deliver(paths);
			}
			break;
		case CUT:
			// The crop screen returns the saved path under "URL".
			paths.add(data.getStringExtra("URL"));
			deliver(paths);
			break;
		case PREVIEW:
			ArrayList<String> urls = data.getStringArrayListExtra("URLS");
			// The preview's edited selection is written back into the grid, even when the user did
			// not finish.
			pictureAdapter.setSelectPicUrls(urls);
			if (data.getBooleanExtra("done", false)) {
				deliver(urls);
			}
			break;
		}
	}
}
