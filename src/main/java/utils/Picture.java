/*
 * Wraps a photo file name that round-trips through JSON under the key "filename", and supplies
 * static bitmap helpers: loading a file scaled down toward screen size, releasing an ImageView's
 * bitmap, and reading a view's drawing cache.
 */
package utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class Picture {
	private static final String JSON_FILENAME = "filename";

	private String mFilename;

	public Picture(String filename) {
		mFilename = filename;
	}

	public Picture(JSONObject json) throws JSONException {
		mFilename = json.getString(JSON_FILENAME);
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(JSON_FILENAME, mFilename);
		return json;
	}

	/**
	 * 获得照片文件名
	 * 
	 * @return
	 */
	public String getFilename() {
		return mFilename;
	}

	/**
	 * 获取等比例缩放的图片
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable getScaledDrawale(Activity a, String path) {
		Display display = a.getWindowManager().getDefaultDisplay();

		float destWidth = display.getWidth();
		float destHeight = display.getHeight();

		// Read in the dimensions of the image on disk
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This decode only fills outWidth and outHeight without allocating pixels, so the sample
		// size is known before the real decode.
		BitmapFactory.decodeFile(path, options);

		float srcWidth = options.outWidth;
		float srcHeight = options.outHeight;

		// Figure out how much to scale down by
		int inSampleSize = 1;
		// The larger ratio wins and is rounded: a 4000x3000 file on a 1080x1920 display gives 3.70
		// against 1.56, so inSampleSize 4 and a 1000x750 bitmap; a ratio of 1.4 rounds to 1 and
		// decodes at full size.
		if (srcHeight > destHeight || srcWidth > destWidth) {
			if (srcHeight / destHeight > srcWidth / destWidth) {
				inSampleSize = Math.round(srcHeight / destHeight);
			} else {
				inSampleSize = Math.round(srcWidth / destWidth);
			}
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;

		// read in and create final bitmap
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		return new BitmapDrawable(a.getResources(), bitmap);
	}

	/**
	 * 使用完后清空图片资源
	 * 
	 * @param iv
	 */
	public static void cleanImageView(ImageView iv) {
		if (!(iv.getDrawable() instanceof BitmapDrawable))
			return;

		// clean up the view's image for the sake of memory
		BitmapDrawable b = (BitmapDrawable) iv.getDrawable();

		// Recycling frees the pixels at once, so any other view sharing this bitmap can no longer
		// draw it; a null or non-bitmap drawable is left untouched.
		b.getBitmap().recycle();

		iv.setImageDrawable(null);
	}

	public static Bitmap getLogoBitmap(ImageView iv) throws Exception {
		
		try {
			// The drawing cache stays enabled after return, and the returned bitmap belongs to the
			// view's cache.
			iv.setDrawingCacheEnabled(true);
			return iv.getDrawingCache();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
}
