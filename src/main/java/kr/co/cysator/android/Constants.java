/*
 * Holds the key strings used with SharedPreferences, plus a settings file name.
 */
package kr.co.cysator.android;

public class Constants {

    public static final String SPF_SETTING_NAME = "_CYSATOR_SHARED_";

    public static final String SPF_API_MAIN_URL = "_API_MAIN_URL_";
    public static final String SPF_WEB_MAIN_URL = "_WEB_MAIN_URL_";

    /**
     * Key for the FCM token in the package-named preferences file, written by onNewToken and read
     * by WebInterface.getToken.
     */
    public static final String SPF_FCM_DEVICE_TOKEN = "_FCM_DEVICE_TOKEN_";
    public static final String SPF_IS_AGREE = "_CYSATOR_SHARED_IS_AGREE_";

    public static final String SPF_USER_ID = "_USER_ID_";
    public static final String ALLOW_PERMISSION = "_ALLOW_PERMISSION_";
}
