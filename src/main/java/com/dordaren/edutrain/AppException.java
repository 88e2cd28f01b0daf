/*
 * Sorts HTTP-layer failures into three kinds and turns each kind into a user-facing toast. The
 * constructor is private, so instances come only from the three factories.
 */
package com.dordaren.edutrain;

import android.content.Context;

import com.dordaren.edutrain.utils.ToastUtil;

/**
 * 网络请求异常：网络、HTTP 状态码、数据解析
 */
public class AppException extends Exception {
	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_HTTP_CODE = 0x02;
	public final static byte TYPE_JSON = 0x03;

	private byte type;
	private int code;

	/**
	 * http carries the status code and no cause, while network and json carry the cause with a
	 * code of 0.
	 */
	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public void makeToast(Context ctx) {
		switch (this.type) {
		case TYPE_HTTP_CODE:
			ToastUtil.showToast(ctx, "网络异常，错误码：" + this.code);
			break;
		case TYPE_JSON:
			ToastUtil.showToast(ctx, "数据解析异常");
			break;
		// This default case covers TYPE_NETWORK as well as any other type.
		default:
			ToastUtil.showToast(ctx, "网络异常，请检查网络连接");
			break;
		}
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, e);
	}
}
