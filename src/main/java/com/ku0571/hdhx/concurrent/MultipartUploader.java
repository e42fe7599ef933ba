package com.ku0571.hdhx.concurrent;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * 以 multipart/form-data 同步 POST 文本参数和一张图片（字段名 pic），返回服务器的应答内容。
 * 须在后台线程（ExecutorHolder.threadPool）中调用。
 * 网络错误返回 null，超时返回 "1"。
 */
public class MultipartUploader {

	private static final String BOUNDARY = "----KuLifeFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	public static String upload(String url, Map<String, ?> params, Bitmap image) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// 文本参数
			if (params != null) {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(BOUNDARY).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					part.append(LINE_END);
					part.append(entry.getValue() == null ? "" : String.valueOf(entry.getValue())).append(LINE_END);
					out.write(part.toString().getBytes("UTF-8"));
				}
			}
			// 图片
			if (image != null) {
				ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
				StringBuilder part = new StringBuilder();
				part.append("--").append(BOUNDARY).append(LINE_END);
				part.append("Content-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"").append(LINE_END);
				part.append("Content-Type: image/jpeg").append(LINE_END);
				part.append(LINE_END);
				out.write(part.toString().getBytes("UTF-8"));
				out.write(imageBytes.toByteArray());
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return "1";
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
