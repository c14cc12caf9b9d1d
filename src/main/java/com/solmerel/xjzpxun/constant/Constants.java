/*
 * Collects app-wide values in static fields: handler message codes, broadcast action and intent
 * extra keys, local asset and storage paths, and backend request URLs. Most endpoint strings are
 * built once, during class initialization, by appending a path to BASE_URL. Many of them carry %s
 * placeholders that callers fill in order with String.format. The fields from picture_temp onward
 * are not final, so any code can reassign them at runtime, and every reader in the process sees
 * the change.
 */
package com.solmerel.xjzpxun.constant;

import android.os.Environment;

/**
 * Every member is static, so values are read as Constants.NAME without creating an instance.
 */
public class Constants {

    /**
     * Progress, completion, pause, start and error for a download are told apart only by these int
     * values, so each code must stay distinct from the others.
     */
    public static final int MSG_PROGRESS = 100001;
    public static final int MSG_DOWN_OVER = 100002;
    public static final int MSG_BOOK_PAUSE = 100003;
    public static final int MSG_BOOK_START = 100004;
    public static final int MSG_BOOK_ERROR = 10005;
    /**
     * A broadcast only reaches its receiver when the sender and the receiver filter both use the
     * same action string, so both sides should refer to these constants.
     */
    public static final String ACTION_PROGRESS = "action_progress";
    public static final String ACTION_PROGRESS2 = "action_progress2";
    //购买成功
    public static final String ACTION_PURCHASE = "action_purchase";
    /**
     * Extra key names; EXTRA_BOOK_ID holds the literal CourseID, so an extra put under that
     * literal string is read back through this constant too.
     */
    public static final String EXTRA_BOOK_ID = "CourseID";
    public static final String EXTRA_PLAY_TYPE = "playType";
    public static final String EXTRA_TYPE = "type";

    public static final String YHZCXY_URL = "file:///android_asset/xjz-yhzcxy.html";
    public static final String YSXY_URL = "file:///android_asset/xjz-ysxy.html";
    /**
     * Both paths are resolved once, when the class first loads, from the external storage
     * directory at that moment; picture_temp names a file inside the LOCAL_BASE_PATH folder. For
     * example, if that directory is /storage/emulated/0, LOCAL_BASE_PATH is
     * /storage/emulated/0/slzn and picture_temp is /storage/emulated/0/slzn/iconTemp.jpg.
     */
    public static String picture_temp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/slzn/iconTemp.jpg";
    public static String LOCAL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/slzn";

    public static String QQ_App_ID = "YOUR_QQ_APP_ID";

    /**
     * Starts at -1, which is below any zero-based page index; as a mutable static it is shared by
     * every class that reads or writes it.
     */
    public static int SELECT_PAGE = -1;
    /**
     * Holds a key name, not a boolean, so the allow-4G choice itself is stored under this string
     * rather than in the field.
     */
    public static String ALLOW_4G = "allow_4g";
    public static String WECHAT_APP_ID="YOUR_WECHAT_APP_ID";
    /**
     * 微信支付action
     */
    public static String WECHAT_ACTION="wxpay";
    public static  String REFRESH_TIKU="Refresh_tiku";


    ////////////////乐语地址/////////////
    public static String LE_YU_URL = "http://chat.looyuoms.com/chat/chat/p.do?c=YOUR_LOOYU_C_ID&f=YOUR_LOOYU_F_ID&g=YOUR_LOOYU_G_ID&refer=APP";


    /////////////数据接口/////////

    public static String BASE_URL = System.getProperty("backend.url", "http://backend.example/admin");
    public static String BASE_RES_URL = Constants.BASE_URL + "/uploadFile/";
    /**
     * Starts as an empty string rather than null, so string methods on it work before any value is
     * assigned.
     */
    public static String UPDATE_URL = "";


    /**
     * This URL and the two below are absolute addresses on a separate host and are not derived
     * from BASE_URL, so changing the backend property leaves them untouched.
     */
    public static String CheckVersionUrl = "http://versions.example/api/index.php/news/user/checkversion";
    public static String CheckJumpURL = "http://versions.example/a.txt";
    public static String JUMPURL = "http://versions.example/oppo.txt";

    //获取全部课程 get
    public static String Course_All_URL = Constants.BASE_URL + "/web/course/all?phone=%s";

    //通过课程获取选中的版本习题以及子集 get
    public static String Course_List = Constants.BASE_URL + "/web/course/getCourseById?courseId=%s&userId=%s";

    //返回选择的版本节点下面的题库信息 get
    public static String Question_Detail_URL = Constants.BASE_URL + "/web/question/questionsByknowledgeId?knowledgeId=%s&userId=%s";

    //添加用户答题记录 post
    public static String Add_UserAnswer_URL = Constants.BASE_URL + "/web/userRelated/saveUserAnswer";

    //获取用户账号下错题列表get
    public static String WrongQuestionsList_URL = Constants.BASE_URL + "/web/question/rootKnow?userId=%s&versionId=%s";

    //返回选择的版本节点下错误的题库信息 get
    public static String WrongQuestionsDetail_URL = Constants.BASE_URL + "/web/question/wrongQuestionByUser?userId=%s&knowledgeId=%s";

    //获取智能习题
    public static String IntelligentExercise_URL = Constants.BASE_URL + "/web/index/smartpractice?courseId=%s";

    //获取每日一题
    public static String Day_OneQuestion_URL = Constants.BASE_URL + "/web/index/dailypractice?courseId=%s";


    //添加收藏
    public static String AddCollection_URL = Constants.BASE_URL + "/web/question/addUserCollection?userId=%s&questionId=%s";


    //取消收藏
    public static String DelCollection_URL = Constants.BASE_URL + "/web/question/delUserCollection?userId=%s&questionId=%s";


    //获取收藏列表

    public static String GetCollection_URL = Constants.BASE_URL + "/web/question/userCollectionKnow?userId=%s&courseId=%s";


    //判断用户收藏

    public static String HasCollection_URL = Constants.BASE_URL + "/web/question/userHasCollectionQue?userId=%s&questionId=%s";


    //获取用户收藏的详情

    public static String CollectionDetail_URL = Constants.BASE_URL + "/web/question/collectionQuestionByUser?knowledgeId=%s&userId=%s";


    //上传头像

    public static String UPLoadUserIcon_URL = Constants.BASE_URL + "/web/userInfo/updateUserIcon";


    //发送验证码

    public static String GET_CODE = Constants.BASE_URL + "/web/aviation/sendMessagePSW?phone=%s";


    //判断是否是已注册的用户

    public static String HasUser_URL = Constants.BASE_URL + "/web/userInfo/hasUser?phone=%s";


    //注册

    public static String REGIST = Constants.BASE_URL + "/web/userInfo/addUser";

    //注册2

    public static String REGIST2 = Constants.BASE_URL + "/web/userInfo/addUser2";

    //登录

    public static String LOGIN = Constants.BASE_URL + "/web/userInfo/Login";

    //判断是否设置密码

    public static String Get_HasPW_URL = Constants.BASE_URL + "/web/userInfo/userHasPWD?id=%s";


    //获取用户个人信息

    public static String Get_UserInfo = Constants.BASE_URL + "/web/userInfo/UserInfo?id=%s";


    //设置密码

    public static String Set_PW_URL = Constants.BASE_URL + "/web/userInfo/setPWD";


    //保存个人信息

    public static String UpdateUserInfo_URL = Constants.BASE_URL + "/web/userInfo/updateUserInfo?name=%s&sex=%s&region=%s&id=%s";


    //获取用户收件地址

    public static String Get_ShippingAdd_URL = Constants.BASE_URL + "/web/userInfo/userDeliveryAddress?userId=%s";


    //修改收件地址

    public static String Update_ShippingAdd_URL = Constants.BASE_URL + "/web/userInfo/updateDeliveryAddress?userId=%s&consignee=%s&phone=%s&location=%s&deliveryAddress=%s";


    //获取历年真题年份列表

    public static String PastYearList_URL = Constants.BASE_URL + "/web/index/pastYears/list";


    //进入历年真题列表界面

    public static String PastYearQuestionList_URL = Constants.BASE_URL + "/web/index/pastYearsQues/list?knowId=%s";


    //获取推荐广告列表

    public static String RecommendAd_List_URL = Constants.BASE_URL + "/web/res/selectAd?adCode=001";


    //获取视频推荐课程列表

    public static String CourseRecommend_List_URL = Constants.BASE_URL + "/web/index/video/cateRecommendList?treelevel=2&courseId=%s";


    //获取免费试看列表

    public static String CourseFree_List_URL = Constants.BASE_URL + "/web/index/video/cateFreeVideoList?treelevel=2";


    //获取学习包

    public static String StudyPackage_URL = Constants.BASE_URL + "/web/index/video/categoryListByParentId?parentId=%s&treelevel=3";


    //获取学习包下课程目录

    public static String StudyPackageChild_URL = Constants.BASE_URL + "/web/index/video/categoryListById?id=%s";


    //获取资源列表

    public static String CourseResByCate_URL = Constants.BASE_URL + "/web/res/selectResByCateId?cateId=%s&userId=%s";


    //添加资源播放次数

    public static String CourseResPlayNum_URL = Constants.BASE_URL + "/web/userInfo/playRes?userId=%s&resId=%s";


    //获取首页列表

    public static String HomeData_URL = Constants.BASE_URL + "/web/index/indexList";


    //获取直播课程列表

    public static String Get_Live_List_URL = Constants.BASE_URL + "/web/mtcloud/courseList?userId=%s&pageNum=%s&pageSize=%s";


    //获取课程token

    public static String Get_Access_Token = Constants.BASE_URL + "/web/mtcloud/courseAccess?courseId=%s&userId=%s&userNickName=%s";


    //课程介绍&老师介绍

    public static String CourseIntroductionAndTeacher = Constants.BASE_URL + "/web/mtcloud/getpreViewByID?colId=%s&colCate=%s";


    //学员评价列表

    public static String Evaluate_List_URL = Constants.BASE_URL + "/web/mtcloud/feedbackList?courseId=%s&start=0&pageSize=10";


    //添加评论

    public static String Add_Evaluate_URL = Constants.BASE_URL + "/web/mtcloud/addfeedback?userId=%s&userName=%s&phone=%s&content=%s&lvCourseId=%s&score=5";


    //获取回放剪辑

    public static String Get_Clip_List_URL = Constants.BASE_URL + "/web/mtcloud/clipListCourseId?courserId=%s&pageNum=1&pageSize=100";

    //获取回放剪辑Token

    public static String Get_PlayBack_Token = Constants.BASE_URL + "/web/mtcloud/clipAccess?clipid=%s&userId=%s&userNickName=%s&expire=3600";


    //获取个人中心基本信息

    public static String Get_User_Info_URL = Constants.BASE_URL + "/web/userInfo/centerIndex?userId=%s&date=%s";


    //添加学习时长

    public static String UpDate_StudyTime_URL = Constants.BASE_URL + "/web/userInfo/updateStudyTime?id=%s&studyTime=%s";


    //添加直播回看次数

    public static String Add_Live_Count_URL = Constants.BASE_URL + "/web/res/addLiveCount?userId=%s&sourceId=%s";


    //搜索课程

    public static String Search_URL = Constants.BASE_URL + "/web/index/search?name=%s&start=0&pageSize=10";


    //搜索课程new

    public static String Search_NewURL = Constants.BASE_URL + "/web/index/search?searchKey=%s&end=10&start=%s";


    //更新用户积分

    public static String UpDate_UserIntegral_URL = Constants.BASE_URL + "/web/userInfo/updateUserIntegral?userId=%s&videoTime=%s&questionNum=%s&liveTime=%s";


    //获取当天用户积分

    public static String Get_UserIntegralByDay_URL = Constants.BASE_URL + "/web/userInfo/userIntegralByDate?userId=%s&date=%s";


    //今日签到

    public static String SignToday_URL = Constants.BASE_URL + "/web/userInfo/userTodaySign?userId=%s&date=%s";


    //获取用户是否签到

    public static String Get_User_Sign = Constants.BASE_URL + "/web/userInfo/getUserSign?userId=%s";


    //积分开通课程列表

    public static String Get_CourseInfo_URL = Constants.BASE_URL + "/web/userInfo/courseInformation?pageNB=%s&pageSize=10";


    //加入QQ群

    public static String Get_QQGroupNum_URL = Constants.BASE_URL + "/web/userInfo/qqGroup";


    //南瓜支付

    public static String Pay_Pumpkin_URL = Constants.BASE_URL + "/web/aviation/pumpkinPay?userId=%s&courseId=%s&pumpkinCount=%s";


    //支付宝支付获取数据

    public static String ZFB_GETINFO = Constants.BASE_URL + "/web/aviation/orderInfo";


    //推荐直播

    public static String ShouYe_Live_URL = Constants.BASE_URL + "/web/mtcloud/recomLv?userId=%s";


    //推荐年度专业

    public static String ShouYe_Year_URL = Constants.BASE_URL + "/web/index/recomYear";


    //获取已购买直播列表

    public static String HasBuy_Live_URL = Constants.BASE_URL + "/web/mtcloud/hasBuyLv?userId=%s";


    //忘记密码

    public static String Forget_PW_URL = Constants.BASE_URL + "/web/userInfo/forgetPWD";


    //获取分享二维码

    public static String Get_ERCode_URL = Constants.BASE_URL + "/web/mtcloud/scanByCourseId?courserId=%s&userId=%s";


    //领取免费课程

    public static String Add_Free_Course = Constants.BASE_URL + "/web/mtcloud/adFreeMTCourse?userId=%s&courseId=%s";

    //获取已购买的题库

    public static String Purchased_Item_Bank = Constants.BASE_URL + "/web/order/list/paid?phone=%s";

    //创建订单

    public static String CREATE_ORDER = Constants.BASE_URL + "/web/order/create?courseId=%s&paymentMethod=1&phone=%s";

    //激活题库

    public static String JHTK = Constants.BASE_URL + "/web/course/active?code=%s&phone=%s";

}
