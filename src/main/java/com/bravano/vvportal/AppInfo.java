package com.bravano.vvportal;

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
    public String statisticToken;

    public void setAppIdentity(String appIs, String appTs, String appTstd) {
        this.appIs = appIs;
        this.appTs = appTs;
        this.appTstd = appTstd;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
