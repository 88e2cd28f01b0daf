/*
 * Course video list response. Each entry in data.videos exposes its id, vid, name and duration for
 * reading. vid, name, addtime and pic have setters, so entries can also be filled by hand after
 * being created through an enclosing instance.
 */
package com.dordaren.edutrain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程视频列表（ViedoList、ViedoModel 为内部类，调用处用 viedo.new ViedoList() 创建）
 */
public class Viedo extends BaseData {
	public ViedoList data;

	public class ViedoList implements Serializable {
		public List<ViedoModel> videos;

		public class ViedoModel implements Serializable {
			private String video_id;
			private String vid;
			private String video_name;
			private String addtime;
			private String pic;
			private String totaltime;

			public String getVideo_id() {
				return video_id;
			}

			public String getVid() {
				return vid;
			}

			public void setVid(String vid) {
				this.vid = vid;
			}

			public String getVideo_name() {
				return video_name;
			}

			public void setVideo_name(String video_name) {
				this.video_name = video_name;
			}

			public void setAddtime(String addtime) {
				this.addtime = addtime;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}

			public String getTotaltime() {
				return totaltime;
			}
		}
	}
}
