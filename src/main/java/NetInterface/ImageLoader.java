package NetInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from URLs in ImageViews: from memory, else from the file cache, else fetched in
 * the background and kept in both. A view that was given another URL meanwhile is left alone.
 */
public class ImageLoader {
	private static final MemoryCache memoryCache = new MemoryCache();
	private final File cacheDir;
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, Context context, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(show(bitmap));
			return;
		}
		final String wanted = url;
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(wanted);
				if (loaded == null) {
					return;
				}
				final Bitmap shown = show(loaded);
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (wanted.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}

	/** The picture of the URL, from the caches or fetched (blocking); null if it can't be had. */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					InputStream is = conn.getInputStream();
					try {
						FileOutputStream os = new FileOutputStream(file);
						try {
							Utils.CopyStream(is, os);
						} finally {
							os.close();
						}
					} finally {
						is.close();
					}
				} finally {
					conn.disconnect();
				}
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
				return null;
			}
		}
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/** How a loaded picture is shown; as it is here. */
	protected Bitmap show(Bitmap bitmap) {
		return bitmap;
	}
}
