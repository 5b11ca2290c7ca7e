/*
 * Holds the shared int codes and string keys used across the app: login and real-name states,
 * request outcome codes, photo-upload steps, bundle and preference keys, a page size and a
 * bottom-tab broadcast action. Several int values repeat across groups, for example 2 is both
 * LOGIN_OK and DATA_NULL and -1 is both NONE and ErrorOne. A value therefore only has meaning
 * together with the field group it is compared against.
 */
package com.quanotix.manager;

public class ConstantManager {

	public static final int GET_USER_INFO_SUCCESS = 8;
	public static final int GET_USER_INFO_FAIL = 9;
	/**
	 * 登录状态:未实名认证
	 */
	public static final int LOGIN_NO = 1;
	/**
	 * 登录状态:已实名认证
	 */
	public static final int LOGIN_OK = 2;
	/**
	 * 登录状态:已实名认证,绑卡非第三方
	 */
	public static final int LOGIN_OK_1 = 3;
	/**
	 * 登录状态:已实名认证,绑卡第三方
	 */
	public static final int LOGIN_OK_2 = 4;

	/**
	 * key
	 */
	public static final String KEY = "key";
	/**
	 * value
	 */
	public static final String VALUE = "value";

	public static final String OPT = "opt";

	/**
	 * 失败
	 */
	public static final int ERROR = -9999;
	/**
	 * 数据为空
	 */
	public static final int DATA_NULL = 2;

	/**
	 * 本地判断网络出错
	 */
	public static final int FAIL_NO_NET = 1000;

	/**
	 * json解析失败
	 */
	public static final int FAIL_SERVER_ERROR = 1001;

	/**
	 * NONE is the value PaymentManager expects in a response's error field before it opens the
	 * payment web page.
	 */
	public static final int NONE = -1;

	public static final int FAIL_CODE_ERROR = 1002;

	public static final int LOADING = 1003;

	public static final int SUCCESS = 1004;

	public static final int SHOW_PHOTO = 3;

	/**
	 * 更换图片成功
	 */
	public static final int UP_PHOTO_SUCCES = 4;

	/**
	 * 请上传图片
	 */
	public static final int UN_PHOTO_TYPE = 5;

	/**
	 * 上传图片失败
	 */
	public static final int UP_PHOTO_FAIL = 6;

	/**
	 * 正在上传
	 */
	public static final int UP_PHOTO_LOADING = 7;

	/**
	 * 有新数据，请刷新
	 */
	public static final int ErrorOne = -1;

	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;

	/** 接收人名称 */
	public static final String RECEIVER = "receiverName";

	public static final int RESULT_CODE = 1;

	public static final String USER_INFO = "user_info";

	/**
	 * 用户最近联系人
	 */
	public final static String USER_LIST = "user_list";

	/**
	 * 每页显示最多条数
	 */
	public final static int SINGLEPAGE_LENGTH = 15;

	/**
	 * 底部按钮被点击
	 */
	public final static String ACTION_CHANGE_BOTTOM_TAB = "action_change_bottom_tab";

	/**
	 * 底部按钮坐标
	 */
	public final static String BOTTOM_TAB_INDEX = "bottom_tab_index";

}
