/*
 * Holds the app's shared constants: service credentials, Bundle and Intent keys, preference keys,
 * text and image size labels, and the numeric codes for errors, notifications, activity results
 * and requests. The class has no methods. The credentials, INVALID_ID, CUSTOM_FONT and
 * TEXT_EMPTY_RATING are plain static fields, so any code can reassign them and every later reader
 * sees the new value; the rest are final.
 */
package com.norronix.utils;

public class Values {

    // movie mate pro
    public final static boolean MOVIE_MATE_PRO = true;

    /**
     * Credentials are assigned in source as plain strings; nothing in this class loads or checks
     * them.
     */
    public static String API_KEY_ROTTENTOMATOES = "YOUR_ROTTENTOMATOES_API_KEY";
    public static String API_KEY_TRAKTTV = "YOUR_TRAKTTV_API_KEY";
    public static String API_KEY_TRAKTTV_DEVELOPER = "YOUR_TRAKTTV_DEVELOPER_API_KEY";
    public static String API_KEY_TMDB = "YOUR_TMDB_API_KEY";
    public static String MASTER_PASSWORD = "YOUR_MASTER_PASSWORD";
    public static String METAPI_PASSWORD = "YOUR_METAPI_PASSWORD";


    /**
     * Sentinel that startActivityWithAnimation compares against to choose startActivity over
     * startActivityForResult, so no real request code can be -1.
     */
    public static int INVALID_ID = -1;
    public static final String ACTION_PREFERENCE_DIALOG_TIMER = "action_preference_dialog_timer";
    public static final String ACTION_PREFERENCE_DIALOG_DAY = "action_preference_dialog_day";
    public static final String ACTION_PREFERENCE_DIALOG_COLOR_PICKER = "action_preference_dialog_color_picker";

    // Fragment Arguments
    public static final String INTENT_FRAGMENT_DATA_SOURCE = "data_source";
    public static final String INTENT_FRAGMENT_ORDER_TYPE = "order_type";
    public static final String INTENT_FRAGMENT_GRIDVIEW = "is_gridview";
    public static final String INTENT_FRAGMENT_LAST_POSITION = "last_position";

    // Activity Intent
    public static final String INTENT_MOVIE_TITLE = "title";
    public static final String INTENT_MOVIE_QUERY = "query";
    public static final String INTENT_MOVIE = "movie";
    public static final String INTENT_MOVIE_LINK_DETAILED = "linkDetailed";
    public static final String INTENT_MOVIE_LINK_ORIGINAL = "linkOriginal";
    public static final String INTENT_POPULAR_PEOPLE = "popular_people";
    public static final String INTENT_LISTS_KEY = "list_key";
    public static final String INTENT_LISTS_POSITION = "list_position";
    public static final String INTENT_SETTINGS_OPEN_PROMO_CODE = "open_promo_code";
    public static final String INTENT_PERSON_ID = "person";
    public static final String INTENT_PERSON_AS_ACTOR = "as_actor";


    /**
     * The two list keys differ, so top lists and custom lists stay apart under INTENT_LISTS_KEY.
     */
    public static final String LISTS_KEY_TOP = "top_lists";
    public static final String LISTS_KEY_CUSTOM = "custom_lists";

    // Values
    public static String CUSTOM_FONT = "fonts/Roboto-Light.ttf";
    public static String TEXT_EMPTY_RATING = "--";
    public static final String TEXT_SIZE_SMALL = "text_s";
    public static final String TEXT_SIZE_MEDIUM = "text_m";
    public static final String TEXT_SIZE_LARGE = "text_l";
    public static final String IMAGE_SIZE_LOW = "Low";
    public static final String IMAGE_SIZE_HIGH = "High";
    public static final String IMAGE_SIZE_MEDIUM = "Medium";
    public static final String THEMES_COLOR_DEFAULT = "#0288D1";
    public static final String MENU_LIST_GRID_TOGGLE = "List View <-> Grid View";
    /**
     * Success result code; its value 1 is also used by ACTIVITY_RESULT_SETTINGS, which serves a
     * different purpose.
     */
    public static final int ASSYNC_TASK_OK = 1;
    public static final String SPILLED = "Spilled";
    public static final String CERTIFIED_FRESH = "Certified Fresh";
    public static final String UPRIGHT = "Upright";
    public static final String ROTTEN = "Rotten";

    // errors
    public static final int ERROR_CODE_GENERAL = 20;
    public static final int ERROR_CODE_INTERNET_CONNECTION = 21;
    public static final int ERROR_CODE_CONNECTING_SERVER = 22;
    public static final int NOTIFICATION_RELEASE_DATE_MOVIE = 105;

    // file cached offline
    public static final String OFFLINE_FILE_BOX_OFFICE = "topbox";
    public static final String OFFLINE_FILE_OPENING = "opening";
    public static final String OFFLINE_FILE_COMING_SOON = "comingsoon";
    public static final String OFFLINE_FILE_DVD_RELEASES = "dvdreleases";
    /**
     * Result codes for the settings and login screens; they differ from each other so a result can
     * be told apart.
     */
    public final static int ACTIVITY_RESULT_SETTINGS = 1;
    public final static int ACTIVITY_RESULT_LOGIN = 2;

    // Notifications
    public static final int NOTIFICATION_SYNC_TRAKTTV = 100;
    public static final int NOTIFICATION_SAVING_IMAGE = 101;
    public static final int NOTIFICATION_IMAGE_SAVED = 102;
    // Data Preferences
    public static final String NOTIFICATION_ENABLE = "notification_enable";
    public static final String NOTIFICATION_TIME_HOUR = "notification_time_hour";
    public static final String NOTIFICATION_TIME_MINUTE = "notification_time_minute";
    public static final String NOTIFICATION_TIME_IS24MODE = "notification_time_is24mode";
    public static final String NOTIFICATION_DAY = "notification_day";

    public static final String APP_RATED = "app_rated";

    //Request Codes Intents
    public static final int REQUEST_CODE_NOTIFICATION_SET_ALARM = 104;
    public static final int REQUEST_CODE_NOTIFICATION_TIME = 103;
    public static final int REQUEST_CODE_NOTIFICATION_DAY = 106;
    public static final int REQUEST_CODE_COLOR_PICKER = 108;
    public static final int REQUEST_CODE_OPEN_MOVIE_PROFILE = 109;
    public static final int REQUEST_CODE_UI = 107;

}
