/*
 * Sends HTTP requests with HttpURLConnection and returns the body as a UTF-8 string or a decoded
 * Bitmap. Every request goes through open to get its timeouts and through response to check the
 * status. Any IOException, and any status other than 200, reaches callers as an AppException. POST
 * bodies are form-encoded from a map.
 */
package com.dordaren.edutrain.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dordaren.edutrain.AppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求：GET、POST（表单）、网络图片
 */
public class ApiClient {
	/**
	 * Both timeouts are 20,000 ms, that is 20 seconds, one for connecting and one for each read.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;

	private static HttpURLConnection open(String url) throws IOException, AppException {
		// openConnection does not connect yet, and the connection is made when the status or a
		// stream is first requested.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_CONNECTION);
		conn.setReadTimeout(TIMEOUT_SOCKET);
		return conn;
	}

	private static InputStream response(HttpURLConnection conn) throws IOException, AppException {
		int code = conn.getResponseCode();
		// Any status other than 200, including other 2xx codes and redirects that are not
		// followed, becomes an http AppException that carries the code.
		if (code != HttpURLConnection.HTTP_OK) {
			throw AppException.http(code);
		}
		return conn.getInputStream();
	}

	/**
	 * The whole body is read into memory and decoded as UTF-8 whatever the response header says.
	 * finally closes the stream and disconnects even when reading fails.
	 */
	private static String read(HttpURLConnection conn) throws IOException, AppException {
		InputStream in = response(conn);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	public static String http_get(String url) throws AppException {
		try {
			// A malformed URL and a timeout are both IOExceptions, so both are wrapped as network
			// errors.
			return read(open(url));
		} catch (IOException e) {
			throw AppException.network(e);
		}
	}

	public static String http_post(String url, Map<String, Object> params) throws AppException {
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are URL-encoded and null values become empty, so {"a":"x
			// y","b":null} becomes "a=x+y&b=". Pairs appear in the map's iteration order.
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Writing and closing the body sends the request, and read then waits for the
			// response.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			throw AppException.network(e);
		}
	}

	public static Bitmap getNetBitmap(String url) throws AppException {
		try {
			HttpURLConnection conn = open(url);
			InputStream in = response(conn);
			try {
				// decodeStream returns null for data that is not an image, and that null is passed
				// back to the caller.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			throw AppException.network(e);
		}
	}
}
