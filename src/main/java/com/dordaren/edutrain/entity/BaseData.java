/*
 * Common code and msg fields, filled by Gson, that each response type in this package inherits.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 为 10000 表示成功，其它为失败，msg 为提示信息
 */
public class BaseData implements Serializable {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
