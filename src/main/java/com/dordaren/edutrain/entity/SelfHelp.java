/*
 * Article list response in data.rows; only title and url can be read, and the other parsed fields
 * have no getters.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 励志（自助）文章列表
 */
public class SelfHelp extends BaseData {
	public SelfHelpList data;

	public static class SelfHelpList implements Serializable {
		public List<SelfHelpModel> rows;

		public static class SelfHelpModel implements Serializable {
			private String id;
			private String title;
			private String pic;
			private String url;
			private String addtime;

			public String getTitle() {
				return title;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
