package com.lorvotix.wl.config;

/**
 * SharedPreferences 保存信息的关键字
 *
 */
public class SPConstant {

    /**信息保存*/
    public static final String PREFERENCE_SETTING = "SPUtils_save_filename";
    /**安装包标识关键字*/
    public static final String KEY_APK_PACKAGE_ID = "key_apk_package_id";
    /**信鸽 accessToken 关键字*/
    public static final String KEY_ACCESS_TOKEN = "key_access_token";
    /**注销 关键字*/
    public static final String LOG_OUT = "key_log_out";
    /**APP关键字*/
    public static final String KEY_APP = "key_app";
    /**用户关键字*/
    public static final String KEY_USER = "key_user";
    /**服务器时间间隔关键字*/
    public static final String KEY_SERVER_INTERVAL = "key_server_interval";
    /**APP 检查更新关键字*/
    public static final String KEY_CHECK_UPDATE = "key_check_update";
    /**启动广告关键字*/
    public static final String KEY_LAUNCH_AD = "key_launch_ad";
    /**时间间隔关键字*/
    public static final String KEY_INTERVAL_DATE = "key_interval_date";
    /**apk文件下载状态*/
    public static final String KEY_DOWNLOAD_STATE = "key_download_state";

    /**Json 关键字*/
    public static final class KEY{

        /**用户信息关键字*/
        public static final String USER_PREFERENCE_SETTING = "josn_data";
        /**行程标识关键字*/
        public static final String JOURNEY_ID = "save_journey_id_int";
    }

}
