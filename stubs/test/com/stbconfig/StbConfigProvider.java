/*
 * STAND-IN for the set-top box's configuration provider (content://stbconfig/authentication, a
 * host: the box's own system app). It keeps the box's sign-in entries as name/value rows; the
 * host setup registers it under the authority "stbconfig" and puts the rows the box holds.
 */
package com.stbconfig;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class StbConfigProvider extends ContentProvider {
	public static final String AUTHORITY = "stbconfig";
	private final Map<String, String> authentication = new LinkedHashMap<String, String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (!"authentication".equals(uri.getLastPathSegment())) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "name", "value" });
		for (Map.Entry<String, String> row : authentication.entrySet()) {
			cursor.addRow(new Object[] { row.getKey(), row.getValue() });
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		authentication.put(values.getAsString("name"), values.getAsString("value"));
		return Uri.withAppendedPath(uri, values.getAsString("name"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
