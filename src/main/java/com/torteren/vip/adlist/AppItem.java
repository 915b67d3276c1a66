package com.torteren.vip.adlist;

import android.graphics.drawable.Drawable;

/**
 * One row of the offer-wall list, as GEList.parseResponse reads it from adrecommend.php.
 */
public class AppItem
{
    private boolean installed;
    private int appId;
    /** The download address. */
    private String category;
    private Drawable icon;
    private String title;
    private String recommend;
    /** The send type, shown before the reward on the button. */
    private String egg;
    private String buttonUnit;
    /** The egg count the install earns. */
    private int score;
    private String packageName;
    private String logo;

    public AppItem(int install, int appId, String category, Drawable icon, String title, String recommend, String egg, String buttonUnit, int score, String packageName, String logo)
    {
        this.installed = install != 0;
        this.appId = appId;
        this.category = category;
        this.icon = icon;
        this.title = title;
        this.recommend = recommend;
        this.egg = egg;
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

    public String getCategory()
    {
        return category;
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

    public String getEgg()
    {
        return egg;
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
