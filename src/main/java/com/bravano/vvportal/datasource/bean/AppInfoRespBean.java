/*
 * Carries the server's app settings as public fields that are filled and read directly, with no
 * getters or logic. Most flags are ints and addresses are strings. The nested PersonalItem
 * describes one menu entry by code, style and title.
 */
package com.bravano.vvportal.datasource.bean;

import org.json.JSONObject;

/**
 * The server's app info response, as AppPrefs.saveAppInfo stores it.
 */
public class AppInfoRespBean {
    public int appType;
    public int wxAutoRegister;
    public int scanShowState;
    public int msgShowState;
    public int loginPageState;
    /**
     * Versions are kept as plain strings, so any comparison with the app's own version is done by
     * the code that reads them.
     */
    public String forceUpdateVersion;
    public String suggestUpdateVersion;
    public int updateFlag;
    public String updateUrl;
    public int searchStatus;
    public String searchText;
    public int webOpenStatus;
    public String appHtmlDomain;
    public int relOtherAppId;
    public int relOtherPageId;
    public int appChannelStatus;
    public int relOtherCompanyId;
    public String coinName;
    public int isRecharge;
    public int learnReportStatus;
    public String learnReportUrl;
    public int assignmentStatus;
    public String assignmentUrl;
    public int babyStatus;
    public int sendUserTag;
    public int gradeStatus;
    public int stuNumStatus;
    public String agreementUrl;
    public String privacyUrl;
    public String tradingUrl;
    public String feedbackUrl;
    public int statPostCount;
    public int splashAgreementPrivacyStatus;
    public String splashAgreementPrivacyUrl;
    public String vipBookIcon;
    public String vipManualUrl;
    public String vipAgreementUrl;
    public int loginType;
    public int orgStatus;
    public int learnPageStatus;
    public String explainGuideUrl;
    public int arLogin;
    public int arLoginStyle;
    public String h5Domain;
    public int arScanStatus;
    public int option001;
    public int option002;
    public int option003;
    public int option004;
    public int option005;
    public int option006;
    public int option007;
    public int option008;
    public int option009;
    public int option010;
    public String option011;
    /**
     * The only float setting; unlike the int flags, it can hold a fraction.
     */
    public float option012;
    public String option013;
    public boolean option016;
    public int option021;
    public int option022;
    /**
     * Holds a whole JSON object as it stands; it is the one field typed as an org.json object
     * rather than a plain value.
     */
    public JSONObject extra;

    /** One entry of the personal page's menu. */
    public static class PersonalItem {
        public int code;
        public int style;
        public String title;
    }
}
