/*
 * Exposes one shared preferences file as static getters and setters for server-supplied app
 * settings, app identity, version and update data, timing values and reading positions.
 * saveAppInfo writes most server fields from one response bean in a single batch, and each getter
 * then reads its key alone and returns a fixed default when the key is absent. saveAppIdentity and
 * setAppType also copy their values into BaseApplication.instance.appInfo, and syncAppIdentity
 * copies the stored identity back into that object, so memory and storage agree. Every write uses
 * apply(), so a later read in the same process already sees the new value. Loading the class needs
 * BaseApplication.instance to be set.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.publish.app.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import logging.ErrorLogger;

public final class AppPrefs {

    /**
     * KEY_A to KEY_S back the optionNNN fields of the server bean in saveAppInfo; after KEY_P the
     * letters no longer follow the digits, so KEY_Q holds option021, KEY_R option022 and KEY_S the
     * extra data.
     */
    private static final String KEY_A = "001";
    private static final String KEY_B = "002";
    private static final String KEY_C = "003";
    private static final String KEY_D = "004";
    private static final String KEY_E = "005";
    private static final String KEY_F = "006";
    private static final String KEY_G = "007";
    private static final String KEY_H = "008";
    private static final String KEY_I = "009";
    private static final String KEY_J = "010";
    private static final String KEY_K = "011";
    private static final String KEY_L = "012";
    private static final String KEY_M = "013";
    private static final String KEY_N = "014";
    private static final String KEY_O = "015";
    private static final String KEY_P = "016";
    private static final String KEY_Q = "021";
    private static final String KEY_R = "022";
    private static final String KEY_S = "023";

    /**
     * These three keys hold the identity strings that saveAppIdentity writes together and
     * syncAppIdentity reads together.
     */
    private static final String APP_IS = "app_is";
    private static final String APP_TS = "app_ts";
    private static final String APP_TSTD = "app_tstd";
    //cur_version 目前使用的版本
    private static final String CUR_VERSION = "cur_version";
    //获取APP相关信息时间
    private static final String GET_APP_INFO_TIME = "get_app_info_time";
    private static final String GRADE_STATUS = "GRADE_STATUS";
    private static final String STU_NUM_STATUS = "STU_NUM_STATUS";
    //从服务器获取到的应用类型
    private static final String APP_TYPE = "app_type";
    //app 是否启用
    private static final String APP_ENABLE = "app_enable";
    //app点击时间
    private static final String LAST_CLICK_TIME = "last_click_time";
    //app启动时间
    public static final String APP_START_TIME = "app_start_time";
    public static final String APP_STOP_TIME = "app_stop_time";
    //message time
    public static final String MSG_TIME_X = "msg_time";
    //scan code state
    public static final String SCAN_SHOW_S = "scan_show_state";
    public static final String MSG_SHOW_S = "msg_show_state";
    public static final String KEY_VERSION_2_19 = "version_2_19_stuff";
    private static final String KEY_SEQ = "seq";
    /**
     * 使用APS
     */
    public static final String KEY_APS = "KEY_APS";
    public static final String KEY_VERSION_22 = "is_not_version_2_2";
    private static final String IS_OLD_DB_DELETED = "old_db_deleted";
    private static final String KEY_S_BOOK_BACKGROUND = "book_background_str";
    private static final String KEY_P_BOOK_BACKGROUND = "book_background_p_book_id";
    private static final String KEY_L_BOOK_BACKGROUND = "book_background_lesson_id";
    private static final String KEY_LAST_BOOK_STATE = "last_book_state";
    private static final String IS_OPEN_TYPE_SHOW_FORCE = "open_type_show_force";
    public static final String AR_LOGIN = "AR_LOGIN";
    public static final String KEY_AR_LOGIN_STYLE = "AR_LOGIN_STYLE";
    public static final String KEY_WEB_OPEN_STATUS = "web_open_status";
    private static final String KEY_APP_HTML_DOMAIN = "app_html_domain";

    private static final String KEY_REL_OTHER_APP_ID = "rel_other_app_id";
    private static final String KEY_REL_OTHER_PAGE_ID = "rel_other_page_id";
    public static final String AR_SCAN_STATUS = "AR_SCAN_STATUS";
    public static final String KEY_H5_DOMAIN = "H5_DOMAIN";
    private static final String KEY_APP_CHANNEL_STATUS = "app_channel_status";
    private static final String KEY_REL_OTHER_COMPANY_ID = "rel_other_company_id";


    private static final String KEY_COIN_NAME = "coin_name";
    private static final String KEY_IS_RECHARGE = "is_recharge";

    private static final String KEY_LEARN_REPORT_STATUS = "LEARN_REPORT_STATUS";
    private static final String KEY_LEARN_REPORT_URL = "LEARN_REPORT_URL";
    /**
     * 自动注册开关
     */
    private static final String KEY_WX_AUTO_REGISTER = "wx_auto_register";

    private static final String KEY_PACKAGE_PAGE = "package_page";
    private static final String KEY_MOBILE_NETWORK_STATE = "mobile_network_state";
    private static final String KEY_IS_REQUEST_SSL = "request_ssl";

    public static final String KEY_A_SEND_USER_TAG = "SEND_USER_TAG";

    private static final String KEY_A_ASSIGNMENT_STATUS = "ASSIGNMENT_STATUS";
    private static final String KEY_A_ASSIGNMENT_URL = "ASSIGNMENT_URL";
    private static final String KEY_A_BABY_STATUS = "BABY_STATUS";

    /**
     * 当前公司信息
     */
    private static final String KEY_A_COMPANY_NAME = "company_name";
    private static final String KEY_A_COMPANY_LOGO = "company_logo";
    private static final String KEY_A_COMPANY_TEL = "company_tel";
    private static final String KEY_A_COMPANY_MAIL = "company_mail";
    private static final String KEY_A_COMPANY_TIME = "company_time";
    private static final String KEY_A_CATEGORY_TYPE = "category_type";
    /**
     * 搜索标签状态
     */
    private static final String KEY_A_SEARCH_STATUS = "search_status";
    private static final String KEY_A_SEARCH_TEXT = "search_text";
    //上次旧版本号
    private static final String KEY_A_OLD_VERSION = "old_version";
    public static final String KEY_S_AGREEMENT_URL = "AGREEMENT_URL";
    //隐私策略
    public static final String KEY_S_PRIVACY_URL = "PRIVACY_URL";
    //支付协议
    public static final String KEY_S_TRADING_URL = "TRADING_URL";
    private static final String KEY_A_PAY_METHOD_INDEX = "pay_method_index";
    private static final String KEY_PAGE_BS_NAME = "page_bs_name";
    private static final String KEY_PAGE_PER_NAME = "page_per_name";
    private static final String KEY_PAGE_REC_NAME = "page_rec_name";
    private static final String KEY_PAGE_DIS_NAME = "page_dis_name";
    // 学习列表页名称
    private static final String KEY_PAGE_LEARN_NAME = "page_learn_name";
    //反馈页面地址
    public static final String KEY_S_FEEDBACK_URL = "FEEDBACK_URL";
    /**
     * 统计请求次数 默认5次
     */
    public static final String KEY_S_STAT_POST_COUNT = "STAT_POST_COUNT";
    /*
     * 开机页面用户协议和隐私弹窗判断
     * */
    public static final String KEY_S_SPLASH_AGREEMENT_PRIVACY_TYPE = "SPLASH_AGREEMENT_PRIVACY_STATUS";
    public static final String KEY_S_SPLASH_AGREEMENT_PRIVACY_URL = "SPLASH_AGREEMENT_PRIVACY_URL";
    private static final String VIP_BOOK_ICON = "VIP_BOOK_ICON";
    private static final String VIP_MANUAL_URL = "VIP_MANUAL_URL";
    //vip协议地址
    public static final String VIP_AGREEMENT_URL = "VIP_AGREEMENT_URL";
    //登录类型
    private static final String KEY_S_LOGIN_TYPE = "LOGIN_TYPE";
    //学习中心状态
    private static final String KEY_S_LEARN_PAGE_STATUS = "LEARN_PAGE_STATUS";
    //ar说明url
    private static final String KEY_S_EXPLAIN_GUIDE_URL = "EXPLAIN_GUIDE_URL";
    //src上一次的版本
    private static final String KEY_LAST_SRC_VERSION = "last_src_version";
    private static final String KEY_MARKET_FLAG = "market_flag";

    /**
     * Opened once when the class loads; every method here reads and writes through this single
     * instance.
     */
    public static SharedPreferences prefs = BaseApplication.instance.getSharedPreferences(
            "com.bravano.vvportal", Context.MODE_PRIVATE);

    /**
     * The default is the current device time in seconds (milliseconds / 1000), not 0, so before
     * any setServerTime call this returns local time that moves with the clock.
     */
    public static long getServerTime() {
        return prefs.getLong("server_time", System.currentTimeMillis() / 1000);
    }

    public static void setServerTime(long serverTime) {
        prefs.edit().putLong("server_time", serverTime).apply();
    }

    /**
     * Stored by saveAppInfo from option016; true until the server sends a value.
     */
    public static boolean isFeature016() {
        return prefs.getBoolean(KEY_P, true);
    }

    /**
     * Returns a boxed Float filled by autoboxing, defaulting to 1; saveAppInfo stores option012
     * under this key.
     */
    public static Float getLineSpacingScale() {
        return prefs.getFloat(KEY_L, 1f);
    }

    public static int getOption021() {
        return prefs.getInt(KEY_Q, 0);
    }

    public static String getOption013() {
        return prefs.getString(KEY_M, "");
    }

    /**
     * KEY_S holds the text form of the bean's extra field; when that text is missing or does not
     * parse as a JSON object, a new empty object is returned instead of throwing.
     */
    public static JSONObject getExtraJson() {
        JSONObject json;
        try {
            json = new JSONObject(prefs.getString(KEY_S, ""));
        } catch (Exception e) {
            json = new JSONObject();
        }
        return json;
    }

    public static int getOption002() {
        return prefs.getInt(KEY_B, 0);
    }


    public static int getOption008() {
        return prefs.getInt(KEY_H, 1);
    }

    /**
     * The default is the ARGB int of Color.BLACK; saveAppInfo replaces it with option006.
     */
    public static int getOption006() {
        return prefs.getInt(KEY_F, Color.BLACK);
    }

    public static int getOption010() {
        return prefs.getInt(KEY_J, -1);
    }

    public static int getOption003() {
        return prefs.getInt(KEY_C, 0);
    }

    /**
     * Read only by syncAppIdentity; each of these three returns "" when its key is absent.
     */
    private static String getAppIdentity() {
        return prefs.getString(APP_IS, "");
    }

    private static String getAppTs() {
        return prefs.getString(APP_TS, "");
    }

    private static String getAppTstd() {
        return prefs.getString(APP_TSTD, "");
    }

    /**
     * Writes the three strings in one editor batch and then sets them on the in-memory appInfo
     * right away, so code that reads appInfo sees them at once.
     */
    public static void saveAppIdentity(String appIs, String appTs, String appTstd) {
        prefs.edit()
                .putString(APP_IS, appIs)
                .putString(APP_TS, appTs)
                .putString(APP_TSTD, appTstd).apply();
        BaseApplication.instance.appInfo.setAppIdentity(appIs, appTs, appTstd);
    }

    /**
     * Restores the in-memory identity from storage; when nothing was saved, appInfo receives three
     * empty strings.
     */
    public static void syncAppIdentity() {
        String appIs = getAppIdentity();
        String appTs = getAppTs();
        String appTstd = getAppTstd();
        BaseApplication.instance.appInfo.setAppIdentity(appIs, appTs, appTstd);
    }

    public static String getCurrentVersion() {
        // Null means no current version has been stored yet.
        return prefs.getString(CUR_VERSION, null);
    }

    public static void setCurrentVersion(String currentVersion) {
        prefs.edit().putString(CUR_VERSION, currentVersion).apply();
    }

    public static void setOption015(boolean b) {
        prefs.edit().putBoolean(KEY_O, b).apply();
    }

    public static boolean isOption015() {
        return prefs.getBoolean(KEY_O, false);
    }

    public static int getOption022() {
        return prefs.getInt(KEY_R, 0);
    }

    public static int getOption007() {
        // Defaults to 10 until saveAppInfo stores option007.
        return prefs.getInt(KEY_G, 10);
    }

    public static boolean isOption014() {
        return prefs.getBoolean(KEY_N, false);
    }

    public static void setOption014(boolean b) {
        prefs.edit().putBoolean(KEY_N, b).apply();
    }

    public static int getGradeStatus() {
        return prefs.getInt(GRADE_STATUS, 0);
    }

    public static int getStuNumStatus() {
        return prefs.getInt(STU_NUM_STATUS, 0);
    }

    public static long getAppInfoTime() {
        return prefs.getLong(GET_APP_INFO_TIME, 0);
    }

    public static void setAppInfoTime(long time) {
        prefs.edit().putLong(GET_APP_INFO_TIME, time).apply();
    }

    public static int getAppChannelStatus() {
        return prefs.getInt(KEY_APP_CHANNEL_STATUS, 0);
    }

    /**
     * Defaults to 3 until a type is saved by setAppType or saveAppInfo.
     */
    public static int getAppType() {
        return prefs.getInt(APP_TYPE, 3);
    }

    /**
     * Writes only the stored value; setAppType also updates appInfo, while saveAppInfo calls this
     * alone and leaves appInfo's type unchanged.
     */
    private static void setAppTypeInternal(int appType) {
        prefs.edit().putInt(APP_TYPE, appType).apply();
    }

    public static void setAppType(int appType) {
        setAppTypeInternal(appType);
        BaseApplication.instance.appInfo.setAppType(appType);
    }

    /**
     * Stores the app type through its own apply() and then writes every other bean field in one
     * second batch. A null string field removes its key, because putString with null acts as
     * remove, so that getter falls back to its default. KEY_O, KEY_N, the identity keys and the
     * version keys are not in this batch and change only through their own setters.
     */
    public static void saveAppInfo(AppInfoRespBean bean) {
        setAppTypeInternal(bean.appType);
        prefs.edit()
                .putInt(KEY_WX_AUTO_REGISTER, bean.wxAutoRegister)
                .putInt(SCAN_SHOW_S, bean.scanShowState)
                .putInt(MSG_SHOW_S, bean.msgShowState)
                .putInt("login_page_state", bean.loginPageState)
                .putInt(KEY_A_CATEGORY_TYPE, 2)
                .putString("force_update_version", bean.forceUpdateVersion)
                .putString("suggest_update_version", bean.suggestUpdateVersion)
                .putInt("update_flag", bean.updateFlag)
                .putString("update_url", bean.updateUrl)
                .putInt(KEY_A_SEARCH_STATUS, bean.searchStatus)
                .putString(KEY_A_SEARCH_TEXT, bean.searchText)
                .putInt(KEY_WEB_OPEN_STATUS, bean.webOpenStatus)
                .putString(KEY_APP_HTML_DOMAIN, bean.appHtmlDomain)
                .putInt(KEY_REL_OTHER_APP_ID, bean.relOtherAppId)
                .putInt(KEY_REL_OTHER_PAGE_ID, bean.relOtherPageId)
                .putInt(KEY_APP_CHANNEL_STATUS, bean.appChannelStatus)
                .putInt(KEY_REL_OTHER_COMPANY_ID, bean.relOtherCompanyId)
                .putString(KEY_COIN_NAME, bean.coinName)
                .putInt(KEY_IS_RECHARGE, bean.isRecharge)
                .putInt(KEY_LEARN_REPORT_STATUS, bean.learnReportStatus)
                .putString(KEY_LEARN_REPORT_URL, bean.learnReportUrl)
                .putInt(KEY_A_ASSIGNMENT_STATUS, bean.assignmentStatus)
                .putString(KEY_A_ASSIGNMENT_URL, bean.assignmentUrl)
                .putInt(KEY_A_BABY_STATUS, bean.babyStatus)
                .putInt(KEY_A_SEND_USER_TAG, bean.sendUserTag)
                .putInt(GRADE_STATUS, bean.gradeStatus)
                .putInt(STU_NUM_STATUS, bean.stuNumStatus)
                .putString(KEY_S_AGREEMENT_URL, bean.agreementUrl)
                .putString(KEY_S_PRIVACY_URL, bean.privacyUrl)
                .putString(KEY_S_TRADING_URL, bean.tradingUrl)
                .putString(KEY_S_FEEDBACK_URL, bean.feedbackUrl)
                .putInt(KEY_S_STAT_POST_COUNT, bean.statPostCount)
                .putInt(KEY_S_SPLASH_AGREEMENT_PRIVACY_TYPE, bean.splashAgreementPrivacyStatus)
                .putString(KEY_S_SPLASH_AGREEMENT_PRIVACY_URL, bean.splashAgreementPrivacyUrl)
                .putString(VIP_BOOK_ICON, bean.vipBookIcon)
                .putString(VIP_MANUAL_URL, bean.vipManualUrl)
                .putString(VIP_AGREEMENT_URL, bean.vipAgreementUrl)
                .putInt(KEY_S_LOGIN_TYPE, bean.loginType)
                .putInt("ORG_STATUS", bean.orgStatus)
                .putInt(KEY_S_LEARN_PAGE_STATUS, bean.learnPageStatus)
                .putString(KEY_S_EXPLAIN_GUIDE_URL, bean.explainGuideUrl)
                .putInt(AR_LOGIN, bean.arLogin)
                .putInt(KEY_AR_LOGIN_STYLE, bean.arLoginStyle)
                .putString(KEY_H5_DOMAIN, bean.h5Domain)
                .putInt(AR_SCAN_STATUS, bean.arScanStatus)
                .putInt(KEY_A, bean.option001)
                .putInt(KEY_B, bean.option002)
                .putInt(KEY_C, bean.option003)
                .putInt(KEY_D, bean.option004)
                .putInt(KEY_E, bean.option005)
                .putInt(KEY_F, bean.option006)
                .putInt(KEY_G, bean.option007)
                .putInt(KEY_H, bean.option008)
                .putInt(KEY_I, bean.option009)
                .putInt(KEY_J, bean.option010)
                .putString(KEY_K, bean.option011)
                .putFloat(KEY_L, bean.option012)
                .putString(KEY_M, bean.option013)
                .putBoolean(KEY_P, bean.option016)
                .putInt(KEY_Q, bean.option021)
                .putInt(KEY_R, bean.option022)
                .putString(KEY_S, String.valueOf(bean.extra))
                .apply();
    }

    /**
     * Stays false until enableApp runs; no method here sets it back to false.
     */
    public static boolean isAppEnabled() {
        return prefs.getBoolean(APP_ENABLE, false);
    }

    public static void enableApp() {
        prefs.edit().putBoolean(APP_ENABLE, true).apply();
    }

    public static long getAppStartTime() {
        // As with getServerTime, an absent value reads as the current time in seconds.
        return prefs.getLong(APP_START_TIME, System.currentTimeMillis() / 1000);
    }

    public static void setAppStartTime(long t) {
        prefs.edit().putLong(APP_START_TIME, t).apply();
    }

    public static long getAppStopTime() {
        return prefs.getLong(APP_STOP_TIME, System.currentTimeMillis() / 1000);
    }

    public static String getGrayColorHex() {
        // Stored by saveAppInfo from option011; the hex string shown is returned until then.
        return prefs.getString(KEY_K, "#c1c1c1");
    }

    public static void setAppStopTime(long t) {
        prefs.edit().putLong(APP_STOP_TIME, t).apply();
    }

    public static void setLastClickTime(long currentTime) {
        prefs.edit().putLong(LAST_CLICK_TIME, currentTime).apply();
    }

    public static long getLastClickTime() {
        return prefs.getLong(LAST_CLICK_TIME, 0);
    }

    public static void setMsgTime(int type, long time) {
        // Keeps one timestamp per message type under the prefixed key; an unseen type reads as 0.
        prefs.edit().putLong(MSG_TIME_X + type, time).apply();
    }

    public static long getMsgTime(int type) {
        return prefs.getLong(MSG_TIME_X + type, 0);
    }

    public static int getScanShowState() {
        return prefs.getInt(SCAN_SHOW_S, 1);
    }

    public static int getMsgShowState() {
        return prefs.getInt(MSG_SHOW_S, 1);
    }

    public static int getLoginPageState() {
        return prefs.getInt("login_page_state", 1);
    }

    public static int getVersion219Stuff() {
        return prefs.getInt(KEY_VERSION_2_19, 0);
    }

    public static void setVersion219Stuff(int c) {
        prefs.edit().putInt(KEY_VERSION_2_19, c).apply();
    }

    public static int getSeq() {
        return prefs.getInt(KEY_SEQ, 0);
    }

    public static void setSeq(int seq) {
        prefs.edit().putInt(KEY_SEQ, seq).apply();
    }

    public static void setKeyAps(boolean b) {
        prefs.edit().putBoolean(KEY_APS, b).apply();
    }

    public static boolean isKeyAps() {
        return prefs.getBoolean(KEY_APS, false);
    }

    public static boolean isNotVersion22() {
        return prefs.getBoolean(KEY_VERSION_22, false);
    }

    public static void setNotVersion22(boolean b) {
        prefs.edit().putBoolean(KEY_VERSION_22, b).apply();
    }

    public static boolean isOldDbDeleted() {
        return prefs.getBoolean(IS_OLD_DB_DELETED, false);
    }

    public static void markOldDbDeleted() {
        prefs.edit().putBoolean(IS_OLD_DB_DELETED, true).apply();
    }

    /**
     * The colour parts are joined with underscores, so (255, 240, 200, 7, 9) stores "255_240_200"
     * plus book id 7 and lesson id 9 under two more keys. Each of the three values is written by
     * its own editor and apply().
     */
    public static void setBookBackground(int r, int g, int b, int bId, int lId) {
        String str = r + "_" + g + "_" + b;
        prefs.edit().putString(KEY_S_BOOK_BACKGROUND, str).apply();
        prefs.edit().putInt(KEY_P_BOOK_BACKGROUND, bId).apply();
        prefs.edit().putInt(KEY_L_BOOK_BACKGROUND, lId).apply();
    }

    /**
     * Returns [r, g, b, bookId, lessonId] only when the stored string has exactly three parts; an
     * absent key gives "", which splits into one part and so yields an empty list. The two ids
     * read as -1 when missing, so "255_240_200" with no ids gives [255, 240, 200, -1, -1].
     */
    public static List<Integer> getBookBackgroundIds() {
        List<Integer> ids = new ArrayList<>();
        String str = prefs.getString(KEY_S_BOOK_BACKGROUND, "");
        int bId = prefs.getInt(KEY_P_BOOK_BACKGROUND, -1);
        int lId = prefs.getInt(KEY_L_BOOK_BACKGROUND, -1);

        if (str != null) {
            String[] strings = str.split("_");
            // A part that is not an integer is logged and the parts parsed before it are dropped,
            // leaving an empty list.
            try {
                if (strings.length == 3) {
                    for (String s : strings) {
                        ids.add(Integer.parseInt(s));
                    }
                    ids.add(bId);
                    ids.add(lId);
                }
            } catch (NumberFormatException e) {
                ErrorLogger.log(e);
                ids.clear();
            }
        }
        return ids;
    }

    /**
     * Stored as "bookId_bookType_time_courseId_courseItemId"; the book type comes first in the
     * arguments but second in the stored list.
     */
    public static void saveLastBookState(int bookType, int bookId, int time, int courseId, int courseItemId) {
        // For example saveLastBookState(2, 15, 300, 4, 8) stores "15_2_300_4_8".
        String str = bookId + "_" + bookType + "_" + time + "_" + courseId + "_" + courseItemId;
        prefs.edit().putString(KEY_LAST_BOOK_STATE, str).apply();
    }

    /**
     * Returns the five saved values, or an empty list when nothing valid is stored.
     */
    public static List<Integer> getLastBookState() {
        // The number of parts is not checked, so the list holds as many values as the stored
        // string has; a string from saveLastBookState yields bookId, bookType, time, courseId and
        // courseItemId in that order, index 0 being the book id.
        List<Integer> ids = new ArrayList<>();
        String str = prefs.getString(KEY_LAST_BOOK_STATE, "");
        // An absent key reads as "", and this check returns the empty list without parsing.
        if (!str.isEmpty()) {
            try {
                for (String s : str.split("_")) {
                    ids.add(Integer.parseInt(s));
                }
            } catch (NumberFormatException e) {
                ErrorLogger.log(e);
                ids.clear();
            }
        }
        return ids;
    }


    public static boolean isOpenTypeShowForce() {
        return prefs.getBoolean(IS_OPEN_TYPE_SHOW_FORCE, false);
    }

    public static void setOpenTypeShowForce(boolean showForce) {
        prefs.edit().putBoolean(IS_OPEN_TYPE_SHOW_FORCE, showForce).apply();
    }

    public static int getDeviceDefaultOrientation() {
        return prefs.getInt("device_default_orientation", 0);
    }

    public static void setDeviceDefaultOrientation(int orientation) {
        prefs.edit().putInt("device_default_orientation", orientation).apply();
    }

    public static int getViewerEpubMenuPage() {
        return prefs.getInt("viewer_epub_menu_page", 0);
    }

    public static void setViewerEpubMenuPage(int page) {
        prefs.edit().putInt("viewer_epub_menu_page", page).apply();
    }

    /**
     * The caller supplies the default, so different screens can start on different pages until one
     * is saved.
     */
    public static int getViewerMenuPage(int defaultPage) {
        return prefs.getInt("viewer_menu_page", defaultPage);
    }

    public static void setViewerMenuPage(int page) {
        prefs.edit().putInt("viewer_menu_page", page).apply();
    }

    public static int getArLogin() {
        // Defaults to 2 until saveAppInfo stores the server's arLogin value.
        return prefs.getInt(AR_LOGIN, 2);
    }

    public static int getArLoginStyle() {
        return prefs.getInt(KEY_AR_LOGIN_STYLE, 1);
    }

    public static int getWebOpenStatus() {
        return prefs.getInt(KEY_WEB_OPEN_STATUS, 1);
    }

    public static String getAppHtmlDomain() {
        // Null both before saveAppInfo runs and when the bean's domain was null.
        return prefs.getString(KEY_APP_HTML_DOMAIN, null);
    }

    public static int getRelOtherAppId() {
        return prefs.getInt(KEY_REL_OTHER_APP_ID, -1);
    }

    public static int getRelOtherPageId() {
        return prefs.getInt(KEY_REL_OTHER_PAGE_ID, -1);
    }

    public static String getH5Domain() {
        return prefs.getString(KEY_H5_DOMAIN, null);
    }

    public static int getRelOtherCompanyId() {
        return prefs.getInt(KEY_REL_OTHER_COMPANY_ID, -1);
    }

    public static int getIsRecharge() {
        return prefs.getInt(KEY_IS_RECHARGE, 0);
    }

    public static String getCoinName() {
        return prefs.getString(KEY_COIN_NAME, "");
    }

    public static String getLearnReportUrl() {
        return prefs.getString(KEY_LEARN_REPORT_URL, "");
    }

    public static int getLearnReportStatus() {
        return prefs.getInt(KEY_LEARN_REPORT_STATUS, -1);
    }

    public static int getWxAutoRegister() {
        return prefs.getInt(KEY_WX_AUTO_REGISTER, -1);
    }

    public static int getLearnPageStatus() {
        return prefs.getInt(KEY_S_LEARN_PAGE_STATUS, 0);
    }

    public static int getPackagePage() {
        return prefs.getInt(KEY_PACKAGE_PAGE, 0);
    }

    public static void setPackagePage(int i) {
        prefs.edit().putInt(KEY_PACKAGE_PAGE, i).apply();
    }

    public static int getMobileNetworkState() {
        return prefs.getInt(KEY_MOBILE_NETWORK_STATE, 2);
    }

    public static void setMobileNetworkState(int state) {
        prefs.edit().putInt(KEY_MOBILE_NETWORK_STATE, state).apply();
    }

    public static boolean isRequestSsl() {
        // Defaults to true; disableRequestSsl only turns it off, and no method here turns it back
        // on.
        return prefs.getBoolean(KEY_IS_REQUEST_SSL, true);
    }

    public static void disableRequestSsl() {
        prefs.edit().putBoolean(KEY_IS_REQUEST_SSL, false).apply();
    }

    public static int getArScanStatus() {
        return prefs.getInt(AR_SCAN_STATUS, 2);
    }

    public static int getSendUserTag() {
        return prefs.getInt(KEY_A_SEND_USER_TAG, 0);
    }

    public static int getAssignmentStatus() {
        return prefs.getInt(KEY_A_ASSIGNMENT_STATUS, -1);
    }

    public static String getAssignmentUrl() {
        return prefs.getString(KEY_A_ASSIGNMENT_URL, "");
    }

    public static int getBabyStatus() {
        return prefs.getInt(KEY_A_BABY_STATUS, 2);
    }

    /**
     * Returns a fixed array in the order name, logo, phone, mail, each "" when absent; the company
     * time is kept apart under setCompanyTime.
     */
    public static String[] getCompanyInfo() {
        String[] arr = new String[4];
        arr[0] = prefs.getString(KEY_A_COMPANY_NAME, "");
        arr[1] = prefs.getString(KEY_A_COMPANY_LOGO, "");
        arr[2] = prefs.getString(KEY_A_COMPANY_TEL, "");
        arr[3] = prefs.getString(KEY_A_COMPANY_MAIL, "");
        return arr;
    }


    public static void setCompanyInfo(String companyName, String logo, String tel, String mail) {
        prefs.edit().putString(KEY_A_COMPANY_NAME, companyName)
                .putString(KEY_A_COMPANY_LOGO, logo)
                .putString(KEY_A_COMPANY_TEL, tel)
                .putString(KEY_A_COMPANY_MAIL, mail)
                .apply();
    }

    public static long getCompanyTime() {
        return prefs.getLong(KEY_A_COMPANY_TIME, 0);
    }

    public static void setCompanyTime(long time) {
        prefs.edit().putLong(KEY_A_COMPANY_TIME, time).apply();
    }

    public static int getCategoryType() {
        // Defaults to 1, while saveAppInfo always writes 2.
        return prefs.getInt(KEY_A_CATEGORY_TYPE, 1);
    }

    public static void setCategoryType(int categoryType) {
        prefs.edit().putInt(KEY_A_CATEGORY_TYPE, 2).apply();
        BaseApplication.instance.appInfo.categoryType = 2;
    }

    public static int getSearchStatus() {
        return prefs.getInt(KEY_A_SEARCH_STATUS, 1);
    }

    public static String getSearchText() {
        return prefs.getString(KEY_A_SEARCH_TEXT, "");
    }

    public static void setOldVersion(String oldVersion) {
        prefs.edit().putString(KEY_A_OLD_VERSION, oldVersion).apply();
    }

    public static int getPayMethodIndex() {
        return prefs.getInt(KEY_A_PAY_METHOD_INDEX, 0);
    }

    public static void setPayMethodIndex(int index) {
        prefs.edit().putInt(KEY_A_PAY_METHOD_INDEX, index).apply();
    }

    /**
     * The default is the running app's version from appInfo, or "" when that is null, so before
     * setOldVersion is ever called the old version reads the same as the current one.
     */
    public static String getOldVersion() {
        String defaultOldVersion = BaseApplication.instance.appInfo.version;
        if (defaultOldVersion == null) {
            defaultOldVersion = "";
        }
        return prefs.getString(KEY_A_OLD_VERSION, defaultOldVersion);
    }

    public static String getAgreementUrl() {
        return prefs.getString(KEY_S_AGREEMENT_URL, "");
    }

    public static String getPrivacyUrl() {
        return prefs.getString(KEY_S_PRIVACY_URL, "");
    }

    public static String getTradingUrl() {
        return prefs.getString(KEY_S_TRADING_URL, "");
    }


    public static String getFeedbackUrl() {
        return prefs.getString(KEY_S_FEEDBACK_URL, "");
    }

    public static int getStatPostCount() {
        return prefs.getInt(KEY_S_STAT_POST_COUNT, 5);
    }

    //splash 用户协议和隐私政策
    public static int getSplashAgreementPrivacyStatus() {
        return prefs.getInt(KEY_S_SPLASH_AGREEMENT_PRIVACY_TYPE, 0);
    }

    public static String getSplashAgreementPrivacyUrl() {
        return prefs.getString(KEY_S_SPLASH_AGREEMENT_PRIVACY_URL, "");
    }

    public static String getVipBookIcon() {
        return prefs.getString(VIP_BOOK_ICON, "");
    }


    public static String getVipManualUrl() {
        return prefs.getString(VIP_MANUAL_URL, "");
    }

    public static String getVipAgreementUrl() {
        return prefs.getString(VIP_AGREEMENT_URL, "");
    }

    public static int getLoginType() {
        return prefs.getInt(KEY_S_LOGIN_TYPE, 1);
    }

    public static int getOrgStatus() {
        return prefs.getInt("ORG_STATUS", 0);
    }


    public static String getExplainGuideUrl() {
        return prefs.getString(KEY_S_EXPLAIN_GUIDE_URL, "");
    }

    public static String getForceUpdateVersion() {
        // Version strings default to "-1" rather than "" until saveAppInfo stores them.
        return prefs.getString("force_update_version", "-1");
    }

    public static String getSuggestUpdateVersion() {
        return prefs.getString("suggest_update_version", "-1");
    }

    public static int getUpdateFlag() {
        return prefs.getInt("update_flag", 0);
    }

    public static String getUpdateUrl() {
        return prefs.getString("update_url", "");
    }

    /**
     * This key and the local-version key below are written only by their own setters, never by
     * saveAppInfo.
     */
    public static void setShownUpdateVersion(String version) {
        prefs.edit().putString("shown_update_dialog_version", version).apply();
    }

    public static String getShownUpdateVersion() {
        return prefs.getString("shown_update_dialog_version", "");
    }

    public static void setShownUpdateLocalVersion(String version) {
        prefs.edit().putString("shown_update_dialog_local_version", version).apply();
    }

    public static String getShownUpdateLocalVersion() {
        return prefs.getString("shown_update_dialog_local_version", "");
    }

    public static void setLastSrcVersion(String version) {
        prefs.edit().putString(KEY_LAST_SRC_VERSION, version).apply();
    }

    public static String getLastSrcVersion() {
        return prefs.getString(KEY_LAST_SRC_VERSION, "");
    }

    public static String getMarketFlag() {
        return prefs.getString(KEY_MARKET_FLAG, null);
    }

    public static void setMarketFlag(String marketFlag) {
        prefs.edit().putString(KEY_MARKET_FLAG, marketFlag).apply();
    }

    public static void setPageBsName(String val) {
        prefs.edit().putString(KEY_PAGE_BS_NAME, val).apply();
    }

    /**
     * The default comes from a string resource, so it follows the device language until a name is
     * saved.
     */
    public static String getPageBsName() {
        return prefs.getString(KEY_PAGE_BS_NAME, BaseApplication.instance.getString(R.string.sts_19007));
    }

    public static void setPagePerName(String val) {
        prefs.edit().putString(KEY_PAGE_PER_NAME, val).apply();
    }

    public static String getPagePerName() {
        return prefs.getString(KEY_PAGE_PER_NAME, BaseApplication.instance.getString(R.string.sts_15023));
    }

    public static void setPageRecName(String val) {
        prefs.edit().putString(KEY_PAGE_REC_NAME, val).apply();
    }

    public static String getPageRecName() {
        return prefs.getString(KEY_PAGE_REC_NAME, BaseApplication.instance.getString(R.string.sts_19012));
    }

    public static void setPageDisName(String val) {
        prefs.edit().putString(KEY_PAGE_DIS_NAME, val).apply();
    }

    public static String getPageDisName() {
        return prefs.getString(KEY_PAGE_DIS_NAME, BaseApplication.instance.getString(R.string.sts_19023));
    }

    public static String getPageLearnName() {
        return prefs.getString(KEY_PAGE_LEARN_NAME, BaseApplication.instance.getString(R.string.learn_page_name));
    }

    public static void setPageLearnName(String name) {
        prefs.edit().putString(KEY_PAGE_LEARN_NAME, name).apply();
    }


    public static int getStatisticSendCount() {
        return prefs.getInt("statistic_send_count", 0);
    }

    public static void setStatisticSendCount(int count) {
        prefs.edit().putInt("statistic_send_count", count).apply();
    }

    public static long getStatisticSendTime() {
        // Like the other time getters, a missing value reads as the current time in seconds.
        return prefs.getLong("statistic_send_time", System.currentTimeMillis() / 1000);
    }

    public static void setStatisticSendTime(long time) {
        prefs.edit().putLong("statistic_send_time", time).apply();
    }

    public static int getOption001() {
        // Defaults to -1 until saveAppInfo stores option001.
        return prefs.getInt(KEY_A, -1);
    }

    public static int getOption004() {
        // Colour-like defaults: Color.BLACK here and Color.GRAY for option009 below, given as ARGB
        // ints.
        return prefs.getInt(KEY_D, Color.BLACK);
    }

    public static int getOption005() {
        return prefs.getInt(KEY_E, 10);
    }

    public static int getOption009() {
        return prefs.getInt(KEY_I, Color.GRAY);
    }
}
