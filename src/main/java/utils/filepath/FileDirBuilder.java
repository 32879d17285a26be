package utils.filepath;

import android.content.Context;

import java.io.File;

/**
 * Builds a folder path under the app's own storage, e.g.
 * {@code FileDirBuilder.create().cacheDir().downloads().build()}; the folder is made on build.
 */
public class FileDirBuilder {
	private static Context sContext;
	private File dir;

	public static void init(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static FileDirBuilder create() {
		FileDirBuilder builder = new FileDirBuilder();
		builder.dir = sContext.getFilesDir();
		return builder;
	}

	public FileDirBuilder cacheDir() {
		dir = sContext.getExternalCacheDir() != null ? sContext.getExternalCacheDir() : sContext.getCacheDir();
		return this;
	}

	public FileDirBuilder downloads() {
		dir = new File(dir, "downloads");
		return this;
	}

	public String build() {
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
