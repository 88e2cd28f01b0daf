/*
 * Holds the app's server endpoint URLs and a few storage and naming constants as static fields.
 * Each endpoint is built once, when the class is initialized, by appending a fixed path to an
 * HTTPS base. That base comes from a host name that a JVM system property can override. Because
 * the concatenation runs during static initialization, the property must be set before any code
 * first touches this class; changing it later has no effect.
 */
package com.dordaren.edutrain.core;

import android.os.Environment;

import java.io.File;

public class ApiUrl {
	public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

	private static final String URL_SPLITTER = "/";
    private static final String URL_UNDERLINE = "_";

    public static final String HOST = System.getProperty("edutrain.api.host", "api.service.example");
    private static final String URL_API_HOST = HTTPS + HOST;

    /**
     * A literal, not derived from HOST, so overriding the host property leaves this value
     * unchanged.
     */
    public static final String IMAGE_PATH = "https://api.service.example";

    /**
     * Each endpoint below shares URL_API_HOST. Path casing varies (for example /api/user and
     * /api/User) and is kept exactly as written, so changing it changes the request URL.
     */
    public static final String SMSCode_HTTP = URL_API_HOST + "/api/user/GetSMSCode";
    public static final String LOGIN_HTTP = URL_API_HOST + "/api/User/GetLoginInfo";
    public static final String GetUserRegInfo_HTTP = URL_API_HOST + "/api/User/GetUserRegInfo";
    public static final String GET_PAYMESSAGE = URL_API_HOST+"/api/Alipay/GetAlipayConfig";
    public static final String INDEX_HTTP = URL_API_HOST + "/api/home/GetHomeDetail";
    public static final String AppKey_HTTP = URL_API_HOST + "/api/User/AppKey";
    public static final String UPDATE_VERSION = URL_API_HOST + "/api/AppUpdate/GetAppUpdateList";
    public static final String CATE_HTTP = URL_API_HOST + "/api/cate/GetCateList";
    public static final String CourseList_HTTP = URL_API_HOST + "/api/Course/GetCourseList";
    public static final String PostDisabilityUserInfoData = URL_API_HOST + "/api/Upload/PostData";
    public static final String GetMessageList_HTTP = URL_API_HOST + "/api/Message/GetMessageList";
    public static final String GetVideoCommentsList_HTTP = URL_API_HOST+"/api/videocomments/GetVideoCommentsList";
    public static final String GetCommentsSubResult_HTTP = URL_API_HOST+"/api/videocomments/GetCommentsSubResult";
    public static final String GetDisabilityUserInfo = URL_API_HOST + "/api/DisabilityUser/GetDisabilityUserInfo";
    public static final String GetOrderDetail = URL_API_HOST + "/api/Order/GetOrderDetail";
    public static final String CourseDetail_HTTP = URL_API_HOST+"/api/Course/GetCourseDetail";
    public static final String GetUserDetail = URL_API_HOST + "/api/user/GetUserDetail";
    public static final String GetCourseCollection_HTTP = URL_API_HOST + "/api/Course/GetCourseCollection";
    public static final String GetCourseCollectionList_HTTP = URL_API_HOST + "/api/Course/GetCourseCollectionList";
    public static final String GetUserVideoRecord_HTTP = URL_API_HOST + "/api/video/GetUserVideoRecord";
    public static final String GetVideoList_HTTP = URL_API_HOST + "/api/video/GetVideoList";
    public static final String GetAppLocation_HTTP = URL_API_HOST + "/api/AppLocation/GetAppLocationList";

    public static final String GetCourseListByKey = URL_API_HOST + "/api/course/GetCourseListByKey";
    public static final String GetVideoIsPlay_HTTP = URL_API_HOST + "/api/video/GetVideoIsPlay";

    public static final String GetScoreList_HTTP = URL_API_HOST + "/api/Score/GetScoreList";
    public static final String GetScoreConfig = URL_API_HOST + "/api/Score/GetScoreConfig";

    public static final String GetSelfhelpList_HTTP = URL_API_HOST + "/api/selfhelp/GetselfhelpList";
    public static final String GetSelfHelpDetail = URL_API_HOST + "/api/selfhelp/GetSelfHelpDetail";
    public static final String GetSelfHelpCommentsList_HTTP = URL_API_HOST + "/api/SelfHelp/GetCommentsList";
    public static final String GetSelfHelpCommentsSubResult_HTTP = URL_API_HOST + "/api/SelfHelp/GetCommentsSubResult";

    public static final String PostFormData_HTTP = URL_API_HOST + "/api/Upload/PostFormData";

    public static final String GetFeedbackSubResult_HTTP=URL_API_HOST+"/api/Feedback/GetFeedbackSubResult";

    public static final String GetSmallVideo_HTTP = URL_API_HOST + "/api/Course/GetSmallVideo";

    /**
     * Database file and table names; these are non-final static fields, so any code can reassign
     * them at runtime.
     */
    public static String DB_FILE_NAME_EZG = "eduTrain";
    public static String DB_SHOW_TABLE = "Show";
    /**
     * Resolved once when the class loads from the external storage root, and ends with the
     * platform separator so file names can be appended directly.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    //百度统计key
    public static String BAIDU_MTJ_KEY = "YOUR_BAIDU_MTJ_KEY";
}
