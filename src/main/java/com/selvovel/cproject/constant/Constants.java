/*
 * Collects the app's shared constants in one static holder: yes/no flags, storage names and paths,
 * device and login category codes, login result codes and messages, weekday tables, the status
 * markers the HTTP tasks pass from their background step to their result step, and the keys for
 * stored settings.
 */
package com.selvovel.cproject.constant;

public class Constants {
	
	public static final String POSITIVE_VAL = "Y";
	public static final String NEGATIVE_VAL = "N";
	
	public static final String APP_NAME_DIR = "fortunecookiek";
	public static final String PROJECT_DOCBASE_NAME = "/PictureSafe";
	
	public static final String LOCAL_DEBUG_PATH = "/sdcard/fortunecookieK/";
	
    public static final String DATABASE_NAME = "datumFromFile.db";
    
    public static final int FC_DBV = 2016122702;
    
    public static final String DATABASE_DIR = "/data/data/com.calvato.fortunecookiek.main/databases/";
  
    public static final int BLANK_VAL = -1;
    
	public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
	
	public static final int MSG_DEVICE_CAT_ETC = 100;
	public static final int MSG_DEVICE_CAT_IPHONE = 5;
	public static final int MSG_DEVICE_CAT_ANDROID = 4;
	public static final int MSG_DEVICE_CAT_WATCH = 6;
	
    public static final String LOGIN_STATE = "LOGIN_STATE";
    public static final String AUTO_LOGIN = "AUTO_LOGIN";
    
    public static final int TIMETABLE_MAX_DAY_NUM = 7;
  
    public static final int ROW_ELEMENT_NUM = 5;
    
    /**
     * Both tables start on Monday and share one order, so the same index names the same day in
     * each. Their seven entries match TIMETABLE_MAX_DAY_NUM.
     */
    public static final String[] WEEK = {"월", "화","수","목","금","토","일"};
    public static final String[] WEEK_EN = {"MON","TUE","WED","THU","FRI","SAT","SUN"};
    
	public static final int LOGIN_NOMAL = 0;
	public static final int LOGIN_FACEBOOK = 1;
	public static final int LOGIN_KAKAO = 2;
	public static final int LOGIN_ETC1 = 3;
	public static final int LOGIN_ETC2 = 4;
    
    public static final int LOGIN_STATE_LOGIN_SUCC = 0;
    public static final String LOGIN_MSG_LOGIN_SUCC = "ERRM:login_ok_wrong_id:";
    public static final int LOGIN_STATE_LOGIN_FAIL_WRONG_ID = 1;
    public static final String LOGIN_MSG_LOGIN_FAIL = "ERRM:login_ok_wrong_id:";
    public static final int LOGIN_STATE_LOGIN_FAIL_WRONG_PW = 2;
    
    public static final int LOGIN_STATE_LOGIN_FAIL = 1120;
    
    public static final int FIND_ID = 0;
    
    public static final int FIND_PW = 1;
    
    /**
     * HttpConnectThread and HttpObjectConnectThread return one of these two markers from
     * doInBackground. onPostExecute parses the body only when the result equals HTML_SUCC_TDATA;
     * otherwise it shows the generic error toast.
     */
    public static final String HTML_SUCC_TDATA = "TDATA_SUCC";
    public static final String HTML_ERROR_TDATA = "NO_TDATA_ERROR";
    /**
     * sendData returns this without sending anything when the name and value lists differ in size,
     * for example 3 names and 2 values. doInBackground still reports success, so the marker
     * becomes the body and then fails JSON parsing in onPostExecute, which shows the error toast.
     */
    public static final String BASIC_ERROR_ARGS = "ARGS_ERROR";
    
    public static final int NOTIFICATION_ID = 1000;
    
	public static final String RETURN_JSON_NAME_FROM_SERVER = "jsonData";
	
	public static final String RETURN_DATA_NAME_FROM_MOBILE = "jsonMobileData";
    
    public static final String DEFAULT_SERVER_URL = "www.appserver.example:8080";
    
    public static final String DB_CHECK_DATE = "targetDate";    
    
    public static final String PRE_KEY_LIST_FRQ = "setting_list_frequency";
    public static final String PRE_KEY_USER_NAME = "setting_edit_name";
    public static final String PRE_KEY_ZODIAC_SIGN = "setting_edit_sign";
    public static final String PRE_KEY_USER_CHANGED = "setting_user_info_changed";
    public static final String PRE_KEY_CONT_TODAY = "hidden_today_date";
    public static final String PRE_KEY_CONT_FORTUNE_NUM = "hidden_today_fortune_num";
    
}
