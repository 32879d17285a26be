/*
 * Crops pictures to a circle by overriding ImageLoader's show hook, so fetching and caching stay
 * with the parent.
 */
package NetInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Loads a user's head picture as ImageLoader does and shows it cut to a circle.
 */
public class HeadImageLoader extends ImageLoader {

	public HeadImageLoader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap show(Bitmap bitmap) {
		// The diameter is the shorter side. A 200x120 picture gives a 120x120 result with radius
		// 60, filled from the picture's top-left corner.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return round;
	}
}
