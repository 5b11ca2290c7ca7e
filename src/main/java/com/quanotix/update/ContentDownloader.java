package com.quanotix.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * 提交表单内容并读取返回的文本
 */
public class ContentDownloader {

	/**
	 * 以 POST 发送 entity，返回服务器返回的内容；charset 为空时按 UTF-8 读取
	 */
	public static String getHttpPutContent(String url, String charset, HttpEntity entity) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			if (in != null) {
				in.close();
			}
			return bos.toString(charset == null || charset.length() == 0 ? "UTF-8" : charset);
		} finally {
			conn.disconnect();
		}
	}
}
