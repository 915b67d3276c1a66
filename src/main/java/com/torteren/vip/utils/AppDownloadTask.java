/*
 * Starts an app download from any thread. doInBackground does nothing, so the task only serves to
 * move the AppDownloader's creation and start onto the main thread in onPostExecute. All fields
 * are final and taken unchanged from the constructor.
 */
package com.torteren.vip.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Run by every download button: hands the app to an AppDownloader, which shows the progress and
 * starts the installer.
 */
public class AppDownloadTask extends AsyncTask
{
    private final Context context;
    private final Bitmap icon;
    private final String name;
    private final String comment;
    private final String url;
    private final String packageName;
    private final int appId;

    public AppDownloadTask(Context context, Bitmap icon, String name, String comment, String url, String packageName, int appId)
    {
        this.context = context;
        this.icon = icon;
        this.name = name;
        this.comment = comment;
        this.url = url;
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return null;
    }

    /** The package name is the file key, the app id the notification id. */
    @Override
    protected void onPostExecute(Object result)
    {
        // Runs on the main thread, since AsyncTask calls onPostExecute there.
        new AppDownloader(context, name, comment, url, icon, packageName, appId).start();
    }
}
