/*
 * Loads camera pictures from file paths as downsampled bitmaps, saves them back as JPEG, turns
 * them into Base64 JPEG strings, writes raw bytes to the app's private storage and deletes files.
 * There are two sampling rules: getScaledDrawable fits the picture to the screen, and the
 * CompressImage overloads aim for a height of about 350 pixels. getImageBase64 chains them: it
 * first overwrites the file with its ~350px version, then reads that file back at screen scale and
 * encodes it. Failures come back as false, null or placeholder strings rather than exceptions.
 */
package md.Application.TakePicture.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类，用来获取图片
 *
 */
public class PictureUtils {

	/**
	 * 根据路径获取按屏幕尺寸缩放后的Drawable
	 * 
	 * @param a
	 * @param path
	 */

	public static BitmapDrawable getScaledDrawable(Activity a, String path) {

		// The target size is the default display's full width and height in pixels, read from the
		// given Activity.
		Display display = a.getWindowManager().getDefaultDisplay();
		float destWidth = display.getWidth();
		float destHeight = display.getHeight();

		// 读取图片的尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();

		// This pass only reads the size. It fills outWidth/outHeight without allocating pixels, so
		// the sample rate can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		float srcWidth = options.outWidth;
		float srcHeight = options.outHeight;

		int inSampleSize = 1;
		if (srcHeight > destHeight || srcWidth > destWidth) {

			// The shorter image side sets the rate. On a 1080x1920 screen, a 3000x4000 picture
			// gives round(3000/1080)=3, and a 4000x3000 picture gives round(3000/1920)=2. A
			// picture within the screen keeps 1.
			if (srcWidth > srcHeight) {
				inSampleSize = Math.round(srcHeight / destHeight);
			} else {
				inSampleSize = Math.round(srcWidth / destWidth);
			}
		}
		// A fresh Options object clears inJustDecodeBounds, so this second decode returns pixels,
		// sampled down by inSampleSize in each dimension.
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;

		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file returns null here. The file itself is left as it is.
		if (bitmap == null)
			return null;

		return new BitmapDrawable(a.getResources(), bitmap);
	}

	/**
	 * 清理iamgeview
	 * 
	 * @param v
	 */
	public static void CleanImageView(ImageView v) {
		// Only bitmap-backed drawables are recycled. Any other drawable, or none, leaves the view
		// untouched. The bitmap is recycled before the view drops it, so it must not still be
		// shown elsewhere.
		if (!(v.getDrawable() instanceof BitmapDrawable))
			return;

		BitmapDrawable b = (BitmapDrawable) v.getDrawable();
		b.getBitmap().recycle();
		v.setImageDrawable(null);
	}

	/**
	 * 将图片转换为Base64
	 * 
	 * @param picpath
	 * @param a
	 */
	public static String imgToBase64(String picpath, Activity a) {

		// This placeholder is returned when the file can't be decoded. An exception during
		// encoding returns null instead, so callers can get three kinds of result.
		String base64 = "找不到图片";
		BitmapDrawable bd = getScaledDrawable(a, picpath);
		if (bd == null)
			return base64;
		Bitmap bitmap = bd.getBitmap();

		if (bitmap == null)
			return base64;

		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// The screen-scaled bitmap is re-encoded as quality-100 JPEG. Base64.DEFAULT wraps the
			// output with line breaks.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();
			// 得到字节数组
			byte[] imgBytes = out.toByteArray();
			base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);

		} catch (Exception e) {
			return null;
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return base64;

	}

	/**
	 * 将图片转换成Base64
	 * 
	 * @param picPath
	 */
	public static String imgToBase64(String picPath) {
		String base64 = "找不到图片";

		// Uses the ~350px-height decode, not the screen-based one, and leaves the file on disk
		// unchanged.
		Bitmap bitmap = CompressImage(picPath);
		if (bitmap == null)
			return base64;

		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();
			// 得到字节数组
			byte[] imgBytes = out.toByteArray();
			base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return base64;
	}

	/**
	 * 按高度约350像素的比例采样压缩图片，并覆盖保存到原路径
	 * 
	 * @param src
	 * @param a
	 */
	public static boolean CompressImage(String src, Context a) {
		boolean flag = false;
		try {
			// 读取图片尺寸并计算采样率
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, options);

			options.inJustDecodeBounds = false;
			// The sample rate is the height divided by 350, truncated. For example, 1400 gives 4
			// (about 350 px tall) and 1000 gives 2 (500 px). Heights under 350 give 0, which is
			// raised to 1.
			int candidateSize = (int) ((float) options.outHeight / 350);
			options.inSampleSize = (candidateSize > 0) ? candidateSize : 1;
			// If decoding fails, bitmap is null and the log line throws. The catch turns that into
			// a false result, and the file is left untouched.
			Bitmap bitmap = BitmapFactory.decodeFile(src, options);
			Log.i("bitmapheight width", bitmap.getWidth() + " "
					+ bitmap.getHeight());
			// Overwrites the source file in place with the sampled image.
			flag = SaveImage(bitmap, src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static Bitmap CompressImage(String src) {

		Bitmap bitmap = null;
		try {
			// 读取图片尺寸并计算采样率
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, options);

			options.inJustDecodeBounds = false;
			int candidateSize = (int) ((float) options.outHeight / 350);
			options.inSampleSize = (candidateSize > 0) ? candidateSize : 1;
			bitmap = BitmapFactory.decodeFile(src, options);
			Log.i("bitmapheight width", bitmap.getWidth() + " "
					+ bitmap.getHeight());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 保存图片
	 * 
	 * @param mitmap
	 */
	public static boolean SaveImage(Bitmap mitmap, String destPath) {
		boolean flag = false;
		File destFile = new File(destPath);
		try {
			FileOutputStream out = new FileOutputStream(destFile);
			// Replaces whatever is at destPath with a quality-80 JPEG. It returns true only when
			// compress reports success and flush and close don't throw.
			if (mitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {

				out.flush();
				out.close();
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 存储图片到内存中
	 * 
	 * @param bytes
	 * @param filename
	 * @param a
	 */
	public static boolean SaveImage(byte[] bytes, String filename, Context a) {
		boolean flag = false;
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of this name in the app's private files
			// directory. filename is a plain name there, not a path.
			fos = a.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(bytes);
			flag = true;
		} catch (Exception e) {
			Log.e("TakePictureFragment", "Error writing to file" + filename, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.e("TakePictureFragment", "Error closing to file"
							+ filename, e);
					// A failed close turns an earlier successful write into a false result.
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * 删除指定路径的图片
	 * 
	 * @param path
	 * @param a
	 */
	public static boolean DeleteBitmap(String path, Context a) {
		try {
			// Creates the app's files directory if it is missing. The deletion below uses path as
			// given, independent of that directory.
			File updateDir = a.getFilesDir();
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}

			File destFile = new File(path);
			// Returns File.delete's result, which is false for a missing file.
			return destFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 如果路径不为空
	 * 返回压缩图片的Base64
	 * 为空返回NULL
	 * 
	 * @param path
	 */
	public static String getImageBase64(String path, Activity a) {
		String picBase64 = "NULL";
		try {
			// The string "NULL" is the no-picture marker both in and out. A null path throws here
			// and is caught, so it yields "".
			if (path.equals("NULL")) {
				return picBase64;
			} else {

				// Order matters: the file is first overwritten with its ~350px, quality-80
				// version, then read back at screen scale and encoded. The string therefore
				// reflects the smaller saved image. If the overwrite fails, "NULL" is returned.
				if (CompressImage(path, a)) {

					picBase64 = imgToBase64(path, a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			picBase64 = "";
		}
		return picBase64;
	}
}
