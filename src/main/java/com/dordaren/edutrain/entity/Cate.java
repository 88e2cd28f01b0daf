package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类
 */
public class Cate extends BaseData {
	public CateList data;

	public static class CateList implements Serializable {
		public List<CateModel> cate;

		public static class CateModel implements Serializable {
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
	}
}
