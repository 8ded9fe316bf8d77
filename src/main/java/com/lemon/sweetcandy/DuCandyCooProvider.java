/*
 * Answers call() for two method names, each with a timestamp read from MakingConfigs and put in a
 * new Bundle under its own key. Every other provider operation returns null or 0.
 */
package com.lemon.sweetcandy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * 提供一些数据，让DuCandy库也可以获取
 */
public class DuCandyCooProvider extends ContentProvider {

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Stays null for any method name other than the two cases below.
		Bundle result = null;
		switch (method) {
			case "get_du_candy_last_time_stamp":
				long last = MakingConfigs.getInstance(getContext()).getLastTimeStamp();
				result = new Bundle();
				result.putLong("du_candy_last_time_stamp_key",last);
				break;

			case "get_du_candy_time_stamp":
				long now = MakingConfigs.getInstance(getContext()).getCandyTimeStamp();
				result = new Bundle();
				result.putLong("du_candy_time_stamp_key",now);
				break;
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// Needs no setup, because each call fetches MakingConfigs through getContext().
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
