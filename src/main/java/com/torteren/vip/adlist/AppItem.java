/*
 * Holds one row of the offer-wall list: the app's id, download address, texts, reward, package
 * name and install state. Everything is fixed at construction except the installed flag and the
 * icon. Those two have setters, so a row can be built first and then gain its icon once fetched,
 * or be marked installed once its package is found on the device.
 */
package com.torteren.vip.adlist;

import android.graphics.drawable.Drawable;

/**
 * One row of the offer-wall list, as GEList.parseResponse reads it from adrecommend.php.
 */
public class AppItem
{
    /**
     * True for any nonzero install value passed to the constructor.
     */
    private boolean installed;
    private int appId;
    private String downloadUrl;
    /**
     * May be null until a loaded icon is set through setIcon.
     */
    private Drawable icon;
    private String title;
    private String recommend;
    /** Shown before the reward on the button. */
    private String sendType;
    private String buttonUnit;
    /** The egg count the install earns. */
    private int score;
    private String packageName;
    private String logo;

    public AppItem(int install, int appId, String downloadUrl, Drawable icon, String title, String recommend, String sendType, String buttonUnit, int score, String packageName, String logo)
    {
        // Any nonzero value counts as installed, so 1 and 2 both give true and only 0 gives false.
        this.installed = install != 0;
        this.appId = appId;
        this.downloadUrl = downloadUrl;
        this.icon = icon;
        this.title = title;
        this.recommend = recommend;
        this.sendType = sendType;
        this.buttonUnit = buttonUnit;
        this.score = score;
        this.packageName = packageName;
        this.logo = logo;
    }

    public boolean isInstalled()
    {
        return installed;
    }

    public void setInstalled(boolean installed)
    {
        this.installed = installed;
    }

    public int getAppId()
    {
        return appId;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public String getTitle()
    {
        return title;
    }

    public String getRecommend()
    {
        return recommend;
    }

    public String getSendType()
    {
        return sendType;
    }

    public String getButtonUnit()
    {
        return buttonUnit;
    }

    public int getScore()
    {
        return score;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getLogo()
    {
        return logo;
    }
}
