/*
 * Category list response; each entry in data.cate reuses the home page category fields unchanged.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类（字段同首页分类）
 */
public class Cate extends BaseData {
	public CateList data;

	public static class CateList implements Serializable {
		public List<CateModel> cate;

		public static class CateModel extends Index.IndexModel.Cate {
		}
	}
}
