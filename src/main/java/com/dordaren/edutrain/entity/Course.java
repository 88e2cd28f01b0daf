/*
 * Course list response; data.courses items use the same course model as the home page lists.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表
 */
public class Course extends BaseData {
	public CourseList data;

	public static class CourseList implements Serializable {
		public List<Index.IndexModel.RCourse> courses;

		public static class CourseModel implements Serializable {
		}
	}
}
