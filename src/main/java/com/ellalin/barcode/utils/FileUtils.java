/*
 * Resolves a picture's Uri to a filesystem path. File Uris give their path directly, and document
 * Uris from external storage, the media provider or downloads are mapped through their document
 * id. Every other Uri, and a download id that isn't numeric, falls back to reading the data column
 * of the Uri itself. The result is null when no path is found.
 */
package com.ellalin.barcode.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** Turns a picked picture's Uri into a file path. */
public class FileUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// "image:42" from the media provider, or "primary:DCIM/a.jpg" from external storage
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			// Only the primary volume is mapped to a path; ids on other volumes fall through to
			// the generic query at the end.
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
				return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// The text after the colon is matched against the _id column of the external
				// images table.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(uri);
				// A "raw:" id already holds the absolute path after its four-character prefix.
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				try {
					// The last colon-separated piece is parsed as the numeric download id and
					// appended to the public downloads Uri.
					return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(split[split.length - 1])), null, null);
				} catch (NumberFormatException e) {
					// not a numeric id; use the generic lookup below
				}
			}
		}
		return getDataColumn(context, uri, null, null);
	}

	/**
	 * Returns the DATA column of the first row. The result is null when the cursor is missing or
	 * empty, or when the query throws. A cursor that was opened is closed before returning.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
