/*
 * Shared constants: HTTP status and charset, list position indices, a corner radius, server
 * endpoint URLs, cache and download paths, settings names, and a few mutable display sizes. Most
 * URLs are fixed at compile time; only the client-update URL goes through server(), so the
 * zh.server system property changes that one address alone.
 */
package com.valvolia.weather.image.utils;

import android.os.Environment;

public class Consants {
	/** response success code */
	public static final int SUCCESS_CODE = 200 ;
	
	/** default charset */
	public static final String DEFAULT_CHARCODE = "UTF-8";
	
	/** toast short */
	public static final  int TOAST_SHORT = 300;
	
	/**
	 * POSITION_ZERO through POSITION_EIGHT are the indices 0 to 8.
	 */
	public static final int POSITION_ZERO = 0;
	
	public static final int POSITION_ONE = 1;
	
	public static final int POSITION_TWO = 2;
	
	public static final int POSITION_THREE = 3;
	
	public static final int POSITION_FOUR = 4;
	
	public static final int POSITION_FIVE = 5;
	
	public static final int POSITION_SIX = 6;
	
	public static final int POSITION_SEVEN = 7;
	
	public static final int POSITION_EIGHT = 8;
	
	/**
	 * Corner radius for rounded bitmaps, in dp as the name states.
	 */
	public static final float BITMAP_ROUNDDP = 10f;
	
	
	/** The app's server setting: system property zh.server, when set, replaces the named server address. */
	public static String server(String named) {
		// Returns the zh.server system property when set; otherwise it returns the given default.
		// It is read once, when the constant that uses it is initialized.
		return System.getProperty("zh.server", named);
	}

	//请求服务器接口地址
	public static final String WEB_URL = "http://203.0.113.10:8080/Test/";
	
	/**
	 * Image files are fetched relative to this base path.
	 */
	public static final String WEB_URL_IMG = "http://203.0.113.10:8080/Test/images/";
	
	/**
	 * Each JSON endpoint below is a fixed file under the Test/jsons path on the same host and
	 * port.
	 */
	public static final String WEB_URL_RECOMMEND = "http://203.0.113.10:8080/Test/jsons/home_gallery.json";
	
	// all Category
	public static final String WEB_URL_CATEGORY = "http://203.0.113.10:8080/Test/jsons/category.json";
	
	// app all list
	public static final String WEB_URL_APP = "http://203.0.113.10:8080/Test/jsons/app_all.json";
	
	// app home recommend
	public static final String WEB_URL_APP_HOME = "http://203.0.113.10:8080/Test/jsons/home_app.json";

	// app content
	public static final String WEB_URL_APP_DETAIL = "http://203.0.113.10:8080/Test/jsons/app_detail.json";
	
	//query comments for app
	public static final String WEB_URL_QUERY_COMMENT= "http://203.0.113.10:8080/Test/jsons/app_comment.json";
	
	//add comments for app
	public static final String WEB_URL_PUBLISH_COMMENT= "http://203.0.113.10:8080/Test/jsons/app_comment.json";
	
	//by category
	public static final String WEB_URL_APP_CATEGORY= "http://203.0.113.10:8080/Test/jsons/app_Category.json";
	
	//for app rank
	public static final String WEB_URL_APP_RANK= "http://203.0.113.10:8080/Test/jsons/app_rank.json";

	//for app uploadTime
	public static final String WEB_URL_APP_UPLOADTIME= "http://203.0.113.10:8080/Test/jsons/app_uploadtime.json";
	
	//for app key word
	public static final String WEB_URL_APP_KEYWORD= "http://203.0.113.10:8080/Test/jsons/app_keyword.json";
	
	//for APP UPDATE
	public static final String WEB_URL_APP_UPDATE= "http://203.0.113.10:8080/Test/update.json";
	
	//all medial
	public static final String WEB_URL_MEDIA= "http://203.0.113.10:8080/Test/jsons/medial_all.json";
	
	//for medial by category
	public static final String WEB_URL_MEDIA_CATEGORY= "http://203.0.113.10:8080/Test/jsons/medial_category.json";
	
	//for medial detail
	public static final String WEB_URL_MEDIA_DETAIL= "http://203.0.113.10:8080/Test/jsons/medial_detail.json";
	
	//for medial key word
	public static final String WEB_URL_MEDIA_KEYWORD= "http://203.0.113.10:8080/Test/jsons/medial_keyword.json";
	
	// for media rank 
	public static final String WEB_URL_MEDIA_RANK= "http://203.0.113.10:8080/Test/jsons/medial_rank.json";
	
	//by upload time
	public static final String WEB_URL_MEDIA_UPLOADTIME= "http://203.0.113.10:8080/Test/jsons/medial_uploadtime.json";
	
	/**
	 * Built from server(), so with zh.server set this URL becomes that value followed by the
	 * versions path; every other endpoint keeps the fixed host.
	 */
	public static final String WEB_URL_CLIENT_UPDATE= server("http://203.0.113.10:8080") + "/Test/jsons/system_queryVersion.json";
	
	//news_query
	public static final String WEB_URL_NEWS= "http://203.0.113.10:8080/Test/jsons/news_query.json";
	
	// news_content
	public static final String WEB_URL_NEWS_CONTENT= "http://203.0.113.10:8080/Test/jsons/news_detail.json";
	
	/*--------------- user start ------------------*/
	// user register
	public static final String WEB_URL_USER_REGISTER = "http://203.0.113.10:8080/Test/jsons/register.json";

	// user login
	public static final String WEB_URL_USER_LOGIN  = "http://203.0.113.10:8080/Test/jsons/login.json";

	// user logout
	public static final String WEB_URL_USER_LOGOUT = "http://203.0.113.10:8080/Test/jsons/news_content.json";

	// user alter password
	public static final String WEB_URL_USER_ALTERPASSWORD = "http://203.0.113.10:8080/Test/jsons/news_content.json";

	// user feedback
	public static final String WEB_URL_USER_FEEDBACK = "http://203.0.113.10:8080/Test/user_create";

	// user app update
	public static final String WEB_URL_USER_APP_UPDATE = "http://203.0.113.10:8080/Test/jsons/update.json";
	/*--------------- user end ------------------*/
	
	// 缓存数据路径
	public static final String  CACHE_DATA_PATH = "markets/cache/data/";
	
	// 下载保存地址
	public static final String LOCAL_PATH = Environment
			.getExternalStorageDirectory() + "/markets/download/";

	/**
	 * SETTING_LOGIN and SETTING_SYSTEM hold settings names; the constants between them hold keys
	 * for individual options.
	 */
	public static final String SETTING_LOGIN = "user_setting";

	public static final String SETTING_KEEPUSER = "keepUser";

	public static final String SETTING_AUTO_INSTALL = "autoInstall";

	public static final String SETTING_DELETE_APK = "autoDelete";

	public static final String SETTING_PUSH_RING = "pushRing";

	public static final String SETTING_AUTOACTIVE = "autoActive";

	public static final String SETTING_ONLY_WIFI = "onlyWiFi";

	public static final String SETTING_SYSTEM = "system_setting";

	/**
	 * The item image size and DISPLAY_SIZE are not final; they start at 0 and null until assigned,
	 * so readers must handle the unset values.
	 */
	public static int ITEM_IMAGE_WIDTH = 0;

	public static int ITEM_IMAGE_HEIGHT = 0;

	public static int[] DISPLAY_SIZE = null;

	/**
	 * CHANGE_COUNT, RATINGBAR_MAX and MESSAGE_WHAT are plain fixed values: 1, 500 and 1.
	 */
	public static final int CHANGE_COUNT = 1;

	public static final int RATINGBAR_MAX = 500;

	public static final int MESSAGE_WHAT = 1;
	
}
