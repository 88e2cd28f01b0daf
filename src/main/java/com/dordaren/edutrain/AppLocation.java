/*
 * Holds an area list for the whole process, filled by a background GET in startLocation.
 * getAreaList returns the empty initial list until a load succeeds, and it keeps returning that
 * list if the load fails.
 */
package com.dordaren.edutrain;

import com.dordaren.edutrain.core.ApiClient;
import com.dordaren.edutrain.core.ApiUrl;
import com.dordaren.edutrain.entity.BaseData;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表：启动后从服务器加载并保存，供完善资料时选择
 */
public class AppLocation {
	/**
	 * volatile makes the list reference written by the loader thread visible to the threads that
	 * read it.
	 */
	private static volatile List<Area> areaList = new ArrayList<Area>();

	public AppLocation(AppContext appContext) {
	}

	public void startLocation() {
		new Thread() {
			public void run() {
				try {
					AreaData areaData = new Gson().fromJson(
							ApiClient.http_get(ApiUrl.GetAppLocation_HTTP), AreaData.class);
					// The list is replaced only when the response has code 10000 and non-null
					// data, and otherwise the previous list is kept.
					if (areaData.getCode() == 10000 && areaData.data != null) {
						areaList = areaData.data;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static List<Area> getAreaList() {
		return areaList;
	}

	private static class AreaData extends BaseData {
		List<Area> data;
	}

	public static class Area implements Serializable {
		private String areaId;
		private String name;

		public String getAreaId() {
			return areaId;
		}

		public String getName() {
			return name;
		}
	}
}
