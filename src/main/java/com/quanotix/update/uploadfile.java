/*
 * Builds a multipart request from a local file plus user id and type fields, sends it through
 * ContentDownloader.getHttpPutContent to the given URL and returns that call's text, or an empty
 * string when any exception is caught.
 */
package com.quanotix.update;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class uploadfile {
	public static String getuploadfile(String url, String imgPath, String userId, String type) {
		String content = "";
		// The upload name is the text after the last slash, e.g. /sdcard/a/pic.png gives pic.png;
		// a path with no slash keeps the whole path because lastIndexOf returns -1.
		String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
		File tarFile = new File(imgPath);
		if (tarFile != null) {
			new DefaultHttpClient();
			try {
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("userId", new StringBody(userId));
				reqEntity.addPart("type", new StringBody(type));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The whole file is read into memory before it becomes the imgFile part, so its
				// full size is held in the heap.
				bos.write(java.nio.file.Files.readAllBytes(tarFile.toPath()));
				
				byte[] data = bos.toByteArray();
				ByteArrayBody bab = new ByteArrayBody(data, "" + imgName);
				reqEntity.addPart("imgFile", bab);
				// If any step throws, content stays empty, so callers receive an empty string and
				// not an error.
				content =  ContentDownloader.getHttpPutContent(url, "", reqEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("", "Image not found :(");
		}
		return content;
	}
}
