/*
 * Single course response: the home page course fields plus vid and video_id. Both extra fields
 * have only getters, so they come from parsing alone.
 */
package com.dordaren.edutrain.entity;

/**
 * 课程详情：课程字段同首页课程，另有课程第一个视频的 vid、video_id
 */
public class CourseDetail extends BaseData {
	public CourseDetailModel data;

	public static class CourseDetailModel extends Index.IndexModel.RCourse {
		private String vid;
		private String video_id;

		public String getVid() {
			return vid;
		}

		public String getVideo_id() {
			return video_id;
		}
	}
}
