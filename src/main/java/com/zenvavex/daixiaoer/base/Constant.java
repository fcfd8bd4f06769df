/*
 * Holds app-wide constants: the server base URL and API version, preference keys for login and
 * cached data, integer ids that select which fragment a screen shows, two result codes, and the
 * "on"/"off" switch strings. StartFragment, for example, passes FRAGMENT_SPLASH to JumpFragment to
 * open the ad splash page.
 */
package com.zenvavex.daixiaoer.base;

/**
 * 	全局常量
 */
public class Constant {
	
	
	/** 正式服务器地址*/
	public static final String BASE_URL = "https://www.loanapp.example";
	
	/** api版本*/
	public static final String API_VERSION = "8";
	
	/** 登陆UID */
	public static final String KEY_LOGIN_UID = "key_uid";
	/** 登陆TOKEN */
	public static final String KEY_LOGIN_TOKEN = "key_token";
	
	/** 首页<我的<发现  */
	public static final int FRAGMENT_INDEX = 0;
	public static final int FRAGMENT_MY = 1;
	/**
	 * Fragment ids are not in screen order; across this class the values 0 through 18 are each
	 * used exactly once, so a new screen id must be 19 or higher to stay unique.
	 */
	public static final int FRAGMENT_FIND = 9;
	/** 产品详情 */
	public static final int FRAGMENT_PRODECT = 8;
	
	/** 启动页、带广告的启动页 */
	public static final int FRAGMENT_START = 10;
	public static final int FRAGMENT_SPLASH = 11;
	
	/** 意见反馈 */
	public static final int FRAGMENT_FEEDBACK = 4;
	/** webviewfragment */
	public static final int FRAGMENT_WEBVIEW = 3;
	/** 登录 */
	public static final int FRAGMENT_LOGIN = 2;
	// 帮助与反馈
	public static final int FRAGMENT_HELP = 5;

	// 关于我们
	public static final int FRAGMENT_ABOUT = 6;
	// 帮助与反馈-->帮助详情
	public static final int FRAGMENT_HELP_DETAILS = 7;
	
	/**用户工具*/
	public static final int FRAGMENT_TOOLS = 12;
	public static final int FRAGMENT_TAX = 13;//退税计算(特别)
	public static final int FRAGMENT_MORTGAGE = 14;//按揭贷款计算(特别)
	
	/** 房贷计算 */
	public static final int FRAGMENT_ACCUMLATION_RATE = 15;
	public static final int FRAGMENT_ACCUMULATION_CALCULATION = 18;
	public static final int FRAGMENT_BUSINESS_RATE = 16;
	public static final int FRAGMENT_CALENDAR = 17;
	
	/**
	 * The two result codes differ (0 and 1) so the two results can be told apart.
	 */
	public static final int RESULT_ACCUMLATION_CODE = 0;
	public static final int RESULT_BUSINESS_CODE = 1;
	
	/**
	 * These three are not final, so other code can reassign them at runtime; "test" is only their
	 * starting value.
	 */
	public static String TOKEN_KEY = "test";
	public static String DEVICE_ID = "test";
	public static String UMENG_CHANNEL = "test";
	
	/** 更新的 key*/
	public static final String UPDATE_KEY = "update_key";
	/** 广告图片显示 key*/
	public static final String KEY_AD_SHOW = "key_ad_show";
	/** 广告图片点击数据 key*/
	public static final String KEY_CLICK_LIST = "key_click_list";
	/** 用户名缓存*/
	public static final String KEY_USERNAME = "key_user_name";
	/** 开关配置 开启关闭 */
	public static final String SWITCH_ON = "on";
	public static final String SWITCH_OFF = "off";
}
