package com.dordaren.edutrain.entity;

import java.io.Serializable;

/**
 * 课程详情（vid、video_id 为课程第一个视频）
 */
public class CourseDetail extends BaseData {
	public CourseDetailModel data;

	public static class CourseDetailModel implements Serializable {
		private String course_id;
		private String name;
		private String totaltime;
		private String teacher;
		private String describe;
		private String pic;
		private String collects;
		private String vid;
		private String video_id;

		public String getCourse_id() {
			return course_id;
		}

		public String getName() {
			return name;
		}

		public String getTotaltime() {
			return totaltime;
		}

		public String getTeacher() {
			return teacher;
		}

		public String getDescribe() {
			return describe;
		}

		public String getPic() {
			return pic;
		}

		public String getCollects() {
			return collects;
		}

		public void setCollects(String collects) {
			this.collects = collects;
		}

		public String getVid() {
			return vid;
		}

		public String getVideo_id() {
			return video_id;
		}
	}
}
