/*
 * Comment list response. Each entry exposes only the user name, content and add time; comment_id
 * and face are parsed but have no getters.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频评论列表
 */
public class ViedoComment extends BaseData {
	public ViedoCommentList data;

	public static class ViedoCommentList implements Serializable {
		public List<ViedoCommentModel> video_comments;

		public static class ViedoCommentModel implements Serializable {
			private String comment_id;
			private String user_name;
			private String face;
			private String content;
			private String addtime;

			public String getUser_name() {
				return user_name;
			}

			public String getContent() {
				return content;
			}

			public String getAddtime() {
				return addtime;
			}
		}
	}
}
