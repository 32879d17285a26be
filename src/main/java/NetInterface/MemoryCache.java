/*
 * Keeps bitmaps per URL behind soft references, so the garbage collector may free them when memory
 * runs low.
 */
package NetInterface;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryCache {

	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public Bitmap get(String url) {
		if (!cache.containsKey(url)) {
			return null;
		}
		SoftReference<Bitmap> ref = cache.get(url);
		// A null here can also mean the bitmap was reclaimed while its entry stays in the map.
		return ref.get();
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}
}
