/*
 * Wraps each server endpoint in a static method built from three steps: get or post builds the
 * request from name and value pairs, ApiClient sends it, and parse turns the JSON into the entity
 * class. Transport failures come out as network AppExceptions and Gson failures come out as json
 * AppExceptions. loginUid supplies the stored user id, or an empty string, to endpoints that want
 * it. getIndexData also caches a successful result through AppContext.saveObject.
 */
package com.dordaren.edutrain.core;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppException;
import com.dordaren.edutrain.entity.BaseData;
import com.dordaren.edutrain.entity.Cate;
import com.dordaren.edutrain.entity.Course;
import com.dordaren.edutrain.entity.CourseDetail;
import com.dordaren.edutrain.entity.DisabilityUser;
import com.dordaren.edutrain.entity.Index;
import com.dordaren.edutrain.entity.SelfHelp;
import com.dordaren.edutrain.entity.User;
import com.dordaren.edutrain.entity.UserCenter;
import com.dordaren.edutrain.entity.Viedo;
import com.dordaren.edutrain.entity.ViedoComment;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用：每个方法请求一个 ApiUrl 地址，用 Gson 解析返回
 */
public class ApiUserCenter {
	/**
	 * A single Gson instance is shared by every call.
	 */
	private static Gson gson = new Gson();

	/** GET：参数按 名,值,名,值... 传入 */
	private static String get(String url, String... kv) throws AppException {
		StringBuilder sb = new StringBuilder(url);
		try {
			// Arguments are read two at a time, so get(u, "page", "1", "size", "10") builds
			// u?page=1&size=10. An odd count throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < kv.length; i += 2) {
				// Values are URL-encoded and null becomes empty, but names are appended as given.
				sb.append(i == 0 ? '?' : '&').append(kv[i]).append('=')
						.append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so in practice this wrap never happens.
			throw AppException.network(e);
		}
		return ApiClient.http_get(sb.toString());
	}

	/** POST 表单：参数按 名,值,名,值... 传入 */
	private static String post(String url, String... kv) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			// Pairs go into a HashMap, so a repeated name keeps its last value and the body order
			// is not the argument order.
			params.put(kv[i], kv[i + 1]);
		}
		return ApiClient.http_post(url, params);
	}

	private static <T> T parse(String json, Class<T> cls) throws AppException {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			// Any exception thrown by Gson, including a syntax or type mismatch, is reported as a
			// json AppException.
			throw AppException.json(e);
		}
	}

	private static String loginUid(AppContext ac) {
		// A null context gives an empty id, which get then sends as an empty value.
		return ac == null ? "" : ac.getLoginInfo().getUser_id();
	}

	public static User login(String account, String pwd, String unused) throws AppException {
		return parse(post(ApiUrl.LOGIN_HTTP, "mobile", account, "password", pwd), User.class);
	}

	public static BaseData getSMSCode(String mobile) throws AppException {
		return parse(post(ApiUrl.SMSCode_HTTP, "mobile", mobile), BaseData.class);
	}

	public static BaseData register(String mobile, String code, String pwd) throws AppException {
		return parse(post(ApiUrl.GetUserRegInfo_HTTP, "mobile", mobile, "code", code, "password", pwd), BaseData.class);
	}

	public static UserCenter getUserCenter(String uid) throws AppException {
		return parse(get(ApiUrl.GetUserDetail, "user_id", uid), UserCenter.class);
	}

	public static Cate getCateData(AppContext ac) throws AppException {
		return parse(get(ApiUrl.CATE_HTTP), Cate.class);
	}

	public static Index getIndexData(AppContext ac) throws AppException {
		Index index = parse(get(ApiUrl.INDEX_HTTP, "user_id", loginUid(ac)), Index.class);
		// The result is cached under "Index" only on code 10000, and ac must be non-null for that
		// save.
		if (index.getCode() == 10000) {
			ac.saveObject(index, "Index");
		}
		return index;
	}

	public static Course getCourseList(AppContext ac, String cate, String level, String page, String size) throws AppException {
		// All five values go in the query string, with the user id taken from ac, or empty when ac
		// is null.
		return parse(get(ApiUrl.CourseList_HTTP, "cate", cate, "level", level, "page", page, "size", size,
				"user_id", loginUid(ac)), Course.class);
	}

	public static Index getSmallVideo(AppContext ac) throws AppException {
		return parse(get(ApiUrl.GetSmallVideo_HTTP), Index.class);
	}

	public static SelfHelp getSelfhelpList(AppContext ac, String page, String size) throws AppException {
		return parse(get(ApiUrl.GetSelfhelpList_HTTP, "page", page, "size", size), SelfHelp.class);
	}

	/** 课程详情，collects 按当前登录用户返回 */
	public static CourseDetail getCourseDetail(String cid) throws AppException {
		// Reads the user from AppContext.getInstance, so this call needs the Application to have
		// been created. Before that, the id is empty.
		return parse(get(ApiUrl.CourseDetail_HTTP, "cid", cid, "user_id", loginUid(AppContext.getInstance())),
				CourseDetail.class);
	}

	public static Viedo getViedoData(AppContext ac, String cid, String page, String size) throws AppException {
		return parse(get(ApiUrl.GetVideoList_HTTP, "cid", cid, "page", page, "size", size), Viedo.class);
	}

	public static ViedoComment getViedoCommentData(AppContext ac, String vid, String page, String size) throws AppException {
		return parse(get(ApiUrl.GetVideoCommentsList_HTTP, "vid", vid, "page", page, "size", size), ViedoComment.class);
	}

	public static BaseData getCommentsSubResult(String uid, String vid, String text) throws AppException {
		return parse(post(ApiUrl.GetCommentsSubResult_HTTP, "user_id", uid, "vid", vid, "content", text), BaseData.class);
	}

	/** action："add" 收藏，"minus" 取消收藏 */
	public static BaseData GetCourseCollection(String uid, String cid, String action) throws AppException {
		// action is passed through unchanged as the "action" form field.
		return parse(post(ApiUrl.GetCourseCollection_HTTP, "user_id", uid, "cid", cid, "action", action), BaseData.class);
	}

	public static BaseData GetVideoIsPlay(String uid, String vid) throws AppException {
		// Unlike the other user actions, this one is sent as a GET.
		return parse(get(ApiUrl.GetVideoIsPlay_HTTP, "user_id", uid, "vid", vid), BaseData.class);
	}

	public static BaseData GetFeedbackSubResult(String uid, String name, String text) throws AppException {
		return parse(post(ApiUrl.GetFeedbackSubResult_HTTP, "user_id", uid, "name", name, "content", text), BaseData.class);
	}

	public static DisabilityUser GetDisabilityUserInfo(String uid) throws AppException {
		return parse(get(ApiUrl.GetDisabilityUserInfo, "user_id", uid), DisabilityUser.class);
	}
}
