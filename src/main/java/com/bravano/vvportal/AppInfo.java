/*
 * Plain mutable settings and identity of the app, read and written straight through its fields;
 * the helpers turn status codes into booleans, where only the value 1 counts as on.
 */
package com.bravano.vvportal;

import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

import org.json.JSONObject;

import java.util.List;

/**
 * In-memory app info held by BaseApplication.
 */
public class AppInfo {
    public String version;
    public int categoryType;
    public int appType;
    public String appIs;
    public String appTs;
    public String appTstd;
    public String webHost;
    public String statisticUserId;
    /**
     * BaseApplication.prepareStatistic fills these two from the signed-in user.
     */
    public String statisticToken;

    /** The personal page's menu and its style ({"style": "1"|"2"|"3", colours}). */
    public List<AppInfoRespBean.PersonalItem> personalItems;
    public JSONObject personalStyle;
    public int rechargeFlag;
    public String coinName;
    public String feedbackUrl;
    public String studyPointUrl;
    public String studyReportUrl;
    public String appServerUrl;
    public String agreementUrl;
    public String privacyUrl;
    public String termsUrl;
    public int babyStatus;
    public int vipStatus;
    public int orgStatus;

    /**
     * Any babyStatus other than 1, including the default 0, means the baby feature is off.
     */
    public boolean hasBaby() {
        return babyStatus == 1;
    }

    public boolean isVipEnabled() {
        return vipStatus == 1;
    }

    /**
     * The three identity strings are set together in one call.
     */
    public void setAppIdentity(String appIs, String appTs, String appTstd) {
        this.appIs = appIs;
        this.appTs = appTs;
        this.appTstd = appTstd;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
