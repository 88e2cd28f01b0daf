/*
 * Profile data used for real-name verification. The model is Serializable so that
 * CompleteUserActivity can put it in a Bundle for the next screen. It is filled both by Gson from
 * the server and by setters in that activity. idcardpic and disablecardpic have only getters, so
 * they come only from the server.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;

/**
 * 残疾人用户资料（实名认证）
 */
public class DisabilityUser extends BaseData {
	public DisabilityUserModel data;

	public static class DisabilityUserModel implements Serializable {
		private String user_id;
		private String realname;
		private String disablecard;
		private String wechat;
		private String qq;
		/**
		 * chooseArea in CompleteUserActivity sets areaId and area together from one
		 * AppLocation.Area, so when chosen there the id and the display name match.
		 */
		private String areaId;
		private String area;
		private String idcardpic;
		private String disablecardpic;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getDisablecard() {
			return disablecard;
		}

		public void setDisablecard(String disablecard) {
			this.disablecard = disablecard;
		}

		public String getWechat() {
			return wechat;
		}

		public void setWechat(String wechat) {
			this.wechat = wechat;
		}

		public String getQq() {
			return qq;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public String getAreaId() {
			return areaId;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getIdcardpic() {
			return idcardpic;
		}

		public String getDisablecardpic() {
			return disablecardpic;
		}
	}
}
