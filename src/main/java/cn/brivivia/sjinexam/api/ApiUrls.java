/*
 * Holds the server endpoints as string constants, each built by appending a fixed path to an https
 * base address. The host part comes from a JVM system property with a built-in default, so every
 * endpoint moves together when that property is set. Because HOST is read at run time, none of
 * these fields are compile-time constants. They are computed once when ApiUrls is first
 * initialized and are not copied into calling classes. Constant names do not always match their
 * paths; for instance, the history-submit constant ends in /api/ExmHistory/Post.
 */
package cn.brivivia.sjinexam.api;

public class ApiUrls {
    private static final String URL_UNDERLINE = "";
    private static final String URL_SPLITTER = "";

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    /**
     * Read once during class initialization, so System.setProperty for sjinexam.api.host must run
     * before any code touches ApiUrls, and later changes are ignored. The value should be a host
     * with an optional port and no scheme.
     */
    private static final String HOST = System.getProperty("sjinexam.api.host", "203.0.113.10:81");

    private static final String URL_API_HOST = HTTPS + HOST;

 //用户登录
    public static final String GetLoginInfo_HTTP = URL_API_HOST
            + "/api/UserInfo/GetLoginInfo";

 //用户退出登录
    public static final String GetLoginOutInfo_HTTP = URL_API_HOST
            + "/api/UserInfo/GetLoginOutInfo";

    //获取栏目列表
    public static final String GetHomeList_HTTP = URL_API_HOST
            + "/api/Exam/GetHomeDetail";

    //获取考试列表
    public static final String GetExamList_HTTP = URL_API_HOST
            + "/api/Exam/GetExamList" ;

    //获取考试房间
    public static final String GetExamRoomList_HTTP = URL_API_HOST
            + "/api/examroom/GetExamRoomList" ;

    //获取用户已考试标志
    public static final String GetUserExamedFlag_HTTP = URL_API_HOST
            + "/api/examroom/GetUserExamedFlag" ;

    //获取考试试卷详情
    public static final String GetExamDetail_HTTP = URL_API_HOST
            + "/api/Exam/GetExamDetail" ;

    //根据考试详情获取试题列表
    public static final String GetQuestionsList_HTTP = URL_API_HOST
            + "/api/Questions/GetQuestionsList" ;

    //根据章节和关键词获取试题类型列表
    public static final String GetQuestionsTypeListBySec_HTTP = URL_API_HOST
            + "/api/Sections/GetQuestionsTypeListBySec" ;

    //根据科目和关键词获取试题类型列表
    public static final String GetQuestionsTypeListBySub_HTTP = URL_API_HOST
            + "/api/Subjects/GetQuestionsTypeListBySub" ;

    //根据考试历史获取试题列表
    public static final String GetExamHistoryDetail_HTTP = URL_API_HOST
            + "/api/ExmHistory/GetExamHistoryDetail" ;

    //根据知识点和关键词获取试题类型列表
    public static final String GetQuestionsTypeListByKnows_HTTP = URL_API_HOST
            + "/api/ExamKnows/GetQuestionsTypeListByKnows" ;

    //获取考试历史列表--历史分数
    public static final String GetExamHistoryList_HTTP = URL_API_HOST
            + "/api/ExmHistory/GetExamHistoryList" ;

    //提交考试历史
    public static final String GetExamHistoryAdd_HTTP = URL_API_HOST
            + "/api/ExmHistory/Post" ;

    //获取文章列表
    public static final String GetArticleInfoList_HTTP = URL_API_HOST
            + "/api/ExamArticle/GetArticleInfoList_HTTP" ;

    //上传文件
    public static final String PostFormData_HTTP = URL_API_HOST
            + "/api/Upload/PostFormData" ;

    //获取知识点列表
    public static final String GetKnowsList_HTTP = URL_API_HOST
            + "/api/ExamKnows/GetKnowsList" ;

    //获取科目
    public static final String GetSubjectsList_HTTP = URL_API_HOST
            + "/api/Subjects/GetSubjectsList" ;

    //获取章节
    public static final String GetSectionsList_HTTP = URL_API_HOST
            + "/api/Sections/GetSectionsList" ;

    //获取收藏参数
    public static final String GetFavorSettingInfo_HTTP = URL_API_HOST
            + "/api/ExamFavors/GetFavorSettingInfo" ;

    //获取收藏科目
    public static final String GetFavSubjectsList_HTTP = URL_API_HOST
            + "/api/ExamFavors/GetFavSubjectsList" ;

    //获取收藏试题列表
    public static final String GetQuestionsListByFav_HTTP = URL_API_HOST
            + "/api/Questions/GetQuestionsListByFav" ;

    //根据考试详情获取强化试题列表
    public static final String GetQuestionsListByIntensive_HTTP = URL_API_HOST
            + "/api/Questions/GetQuestionsListByIntensive" ;
}
