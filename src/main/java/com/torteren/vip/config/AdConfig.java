/*
 * Process-wide static settings read by the SDK's requests, notifications and score code.
 * GEInstance.initialize overwrites queryParams, versionCode, wifiMac and scoreRootPath, so code
 * that reads them earlier sees the defaults below.
 */
package com.torteren.vip.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's settings, filled by GEInstance.initialize.
 */
public class AdConfig
{
    /** The ad server; every request is this address plus the endpoint, e.g. "adrecommend.php". */
    public static String serverUrl = "http://localhost:8765/";
    /** Appended to every request: the app key and the channel. */
    public static String queryParams = "";
    /**
     * Platform drawables serve until the host supplies its own icons; setNotificationIcon replaces
     * notifyIconId.
     */
    public static int defaultIconResId = android.R.drawable.sym_def_app_icon;
    public static int notifyIconId = android.R.drawable.stat_sys_download;
    /** Addresses that the download service is downloading; each leaves when its download ends. */
    public static List downloadingUrls = new ArrayList();
    public static String versionCode = "";
    public static String imei = "";
    public static String wifiMac = "";
    public static int defaultScore = 0;
    /** Folder of the score's file backup. */
    public static String scoreRootPath = null;
}
