/*
 * Sends a list of files as one multipart form POST through a single shared OkHttpClient and hands
 * back either the response body or the fixed FAIL JSON. sendMultiFile builds the body and enqueues
 * the call. OkHttp's callback then passes the result to post, which reposts it through a
 * main-looper Handler so the Fun1 callback runs on the UI thread.
 */
package com.dordaren.edutrain.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 上传：多文件 multipart POST，结果在主线程回调
 */
public class OkManager {
	/**
	 * Used both when the request fails and when the status is not 2xx, so a caller sees code -1 in
	 * either case and cannot tell them apart.
	 */
	private static final String FAIL = "{\"code\":-1,\"msg\":\"网络异常\"}";
	private static OkManager manager;
	private OkHttpClient client = new OkHttpClient();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface Fun1 {
		void onResponse(String result);
	}

	/**
	 * Synchronized lazy creation, so threads calling this at the same time still share one
	 * instance.
	 */
	public static synchronized OkManager getInstance() {
		if (manager == null)
			manager = new OkManager();
		return manager;
	}

	/** 文件的表单字段名都是 "file"；没有文件时只发一个空的 "empty" 文本字段 */
	public void sendMultiFile(String url, List<File> files, final Fun1 callback) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (File file : files) {
			// Every file goes under the same field name "file" and is labelled image/jpeg,
			// whatever its real content.
			builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		// OkHttp refuses to build a multipart body with no parts, so this field keeps an empty
		// list from throwing.
		if (files.isEmpty())
			builder.addFormDataPart("empty", "");
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				post(callback, FAIL);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read in full on OkHttp's worker thread, before the hand-off to the
				// main thread.
				post(callback, response.isSuccessful() ? response.body().string() : FAIL);
			}
		});
	}

	/**
	 * Runs the callback on the main looper; callback must not be null or the posted Runnable
	 * throws there.
	 */
	private void post(final Fun1 callback, final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(result);
			}
		});
	}
}
