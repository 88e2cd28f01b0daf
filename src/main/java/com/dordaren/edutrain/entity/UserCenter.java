/*
 * User detail response; isuserinfo is kept as a string, so callers compare its text rather than a
 * boolean.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;

/**
 * 用户详情：isuserinfo 为 "true" 表示资料已完善
 */
public class UserCenter extends BaseData {
	public UserDetail data;

	public static class UserDetail implements Serializable {
		private String user_id;
		private String isuserinfo;

		public String getUser_id() {
			return user_id;
		}

		public String getIsuserinfo() {
			return isuserinfo;
		}
	}
}
