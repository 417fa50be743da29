/*
 * Receives view or send intents for a file, records its path in the static filePath and forwards a
 * copy of the incoming intent to StartActivity. onNewIntent resolves the path again for later
 * intents without restarting StartActivity. Other code reads the path through getFilePath and
 * clears it with setFilePath.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.valrotra.lib.activities.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.IntentHandler;

public class OpenActivity extends BaseActivity implements IntentHandler
{
	/**
	 * Static so the resolved path outlives this activity; actions other than view or send leave it
	 * unchanged.
	 */
	private static String filePath; // 打开的文件路径

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRealFilePath(getIntent());
		Intent intent = new Intent(getIntent()).setClass(this, StartActivity.class);
		startActivity(intent);
	}

	public static String getFilePath() {
		return filePath;
	}

	/**
	 * Resets the stored path to null.
	 */
	public static void setFilePath() {
		filePath = null;
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("Unity", "----onNewIntent-----");
		getRealFilePath(intent);
	}

	private void getRealFilePath(Intent intent) {
		String action = intent.getAction();
		Log.i("Unity", "getRealFilePath action--->" + action);
		if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
			Uri uri;
			if (Intent.ACTION_SEND.equals(action)) {
				uri = (Uri) intent.getExtras()
						.get(Intent.EXTRA_STREAM);
			}
			else {
				uri = intent.getData();
			}
			Log.i("Unity", "ACTION_VIEW--uri->" + uri);
			if (uri.toString()
					.startsWith("file://")) {
				filePath = uri.toString();
			}
			else {
				// content:// 等其他 uri，从内容提供者查询真实路径
				String[] proj = {MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,
						proj,
						null,
						null,
						null);
				int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				filePath = "file://" + cursor.getString(actual_image_column_index);
				cursor.close();
			}
			try {
				// Percent escapes are decoded, so %20 in the path becomes a space.
				filePath = URLDecoder.decode(filePath, "UTF-8");
				Log.i("Unity", "filePath--->" + filePath);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}
}
