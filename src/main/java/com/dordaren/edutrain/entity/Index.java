/*
 * Home page response whose data groups five lists: banners, categories, hot courses, recommended
 * courses and short videos. Gson fills each field from the JSON key of the same name, such as
 * hot_course or r_course, so renaming a field stops it from being parsed. The Cate and RCourse
 * models here are also reused by the category, course list and course detail responses.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据：广告、分类、热门课程、推荐课程、微视频
 */
public class Index extends BaseData {
	public IndexModel data;

	public static class IndexModel implements Serializable {
		/**
		 * Spelled as the JSON key, which parsing depends on.
		 */
		public List<Baner> baner;
		public List<Cate> cate;
		public List<RCourse> hot_course;
		public List<RCourse> r_course;
		public List<SVideo> s_video;

		public static class Baner implements Serializable {
			private String name;
			private String pic;
			private String link;

			public String getName() {
				return name;
			}

			public String getPic() {
				return pic;
			}

			public String getLink() {
				return link;
			}
		}

		/**
		 * Base of Cate.CateList.CateModel, so fields added here also appear in the category list
		 * response.
		 */
		public static class Cate implements Serializable {
			private String cate_id;
			private String name;
			private String pic;
			private String level;

			public String getCate_id() {
				return cate_id;
			}

			public String getName() {
				return name;
			}

			public String getPic() {
				return pic;
			}

			public String getLevel() {
				return level;
			}
		}

		/**
		 * Used for course list items and as the base of CourseDetail's model. collects is the only
		 * field with a setter, so it alone can be changed after parsing.
		 */
		public static class RCourse implements Serializable {
			private String course_id;
			private String name;
			private String totaltime;
			private String teacher;
			private String describe;
			private String pic;
			private String collects;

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
		}

		public static class SVideo implements Serializable {
			private String vid;
			private String video_name;
			private String addtime;
			private String pic;

			public String getVid() {
				return vid;
			}

			public String getVideo_name() {
				return video_name;
			}

			public String getAddtime() {
				return addtime;
			}

			public String getPic() {
				return pic;
			}
		}
	}
}
