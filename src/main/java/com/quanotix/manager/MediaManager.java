/*
 * Starts the camera or the gallery with fixed request codes. Once the host activity forwards its
 * onActivityResult here, it writes the chosen image to a new file in the app cache and posts the
 * path to the handler. Nothing is posted for a cancelled result, missing data or an unknown
 * request code, and a read or write failure shows a toast instead.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图；结果以图片文件路径交给 handler（what=3，obj=路径）
 */
public class MediaManager {

	/** 拍照 */
	private static final int REQUEST_CAMERA = 0;
	/** 相册 */
	private static final int REQUEST_ALBUM = 1;

	private static final int WHAT_IMAGE = 3;

	public static void getPhotoFromCamera(Activity act) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No output location is passed, so the camera returns only a Bitmap in the data extra,
		// which is read back below.
		act.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void getPhotoFromAlbum(Activity act) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request codes 0 and 1 share the activity's code space, so the activity must not use them
		// for other results it forwards here.
		act.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 把拍到或选中的图片存为应用缓存中的文件，路径发给 handler
	 */
	public static void onActivityResult(Activity act, Handler handler, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// Millisecond timestamps keep successive picks from overwriting each other in the cache
		// directory.
		File file = new File(act.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		try {
			if (requestCode == REQUEST_CAMERA) {
				Bundle extras = data.getExtras();
				Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
				if (bitmap == null) {
					return;
				}
				OutputStream out = new FileOutputStream(file);
				// The camera bitmap is re-encoded as JPEG at quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} else if (requestCode == REQUEST_ALBUM) {
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}
				InputStream in = act.getContentResolver().openInputStream(uri);
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						// Copies the picked content's bytes unchanged in 8 KB blocks; the nested
						// finally blocks close both streams even when the copy fails.
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} else {
				return;
			}
		} catch (Exception e) {
			L.e("MediaManager", "读取图片失败: " + e);
			ToastManager.showShort(act, "读取图片失败");
			return;
		}
		handler.sendMessage(handler.obtainMessage(WHAT_IMAGE, file.getAbsolutePath()));
	}
}
