/*
 * Login response; data holds the user's id, name and face, with setters so that they can be
 * changed after parsing. CompleteUserActivity reads user_id from it through
 * AppContext.getLoginInfo.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;

/**
 * 用户登录返回
 */
public class User extends BaseData {
	public Users data;

	public static class Users implements Serializable {
		private String user_id;
		private String name;
		private String face;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}
	}
}
