/*
 * Wraps one ad shown by a banner or text flipper and acts on a tap. A web-link ad opens its
 * address in whatever activity handles it. Every other ad hands its logo, texts, address, package
 * name and id to an AppDownloadTask.
 */
package com.torteren.vip.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torteren.vip.utils.AppDownloadTask;

/**
 * The ad behind a banner or text flipper's view.
 */
public class AdItem
{
    /** linktype of an ad that opens a web page instead of downloading an app. */
    public static final int LINK_WEB = 2;

    private int appId;
    private int linkType;
    private String download;
    private String title;
    private String recommend;
    private Bitmap logo;
    private String packageName;

    public AdItem(int appId, int linkType, String download, String title, String recommend, Bitmap logo, String packageName)
    {
        this.appId = appId;
        this.linkType = linkType;
        this.download = download;
        this.title = title;
        this.recommend = recommend;
        this.logo = logo;
        this.packageName = packageName;
    }

    /** Downloads the app, or opens the address of a web link. */
    public void open(Context context)
    {
        // Any linkType other than 2 is treated as an app download.
        if (linkType == LINK_WEB)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download));
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else
        {
            // The logo becomes the download's icon, the title its name and the recommend text its
            // comment.
            new AppDownloadTask(context, logo, title, recommend, download, packageName, appId).execute();
        }
    }

    public String getTitle()
    {
        return title;
    }

    public String describe()
    {
        // For example, id 7, title "Game", package "com.x" and text "Free" give "7 Game (com.x):
        // Free".
        return appId + " " + title + " (" + packageName + "): " + recommend;
    }
}
