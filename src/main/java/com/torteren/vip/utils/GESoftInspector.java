/*
 * Rewards installs of apps the SDK downloaded. On each package-added broadcast it reads the
 * package name of every pending download's APK in the external download folder. At the first match
 * it removes that record and asks the ad server on a new thread for the install's score. It adds
 * the score, scaled by the ScoreManager's parameter, and posts a refresh to the main thread.
 */
package com.torteren.vip.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Watches package installs. When an added package is one the SDK downloaded, the ad server is asked
 * for the install's score, which is added and shown.
 */
public class GESoftInspector extends BroadcastReceiver
{
    /** Downloads handed to the installer, added from the download service's thread. */
    public static List pendingApps = new Vector();

    /**
     * Overwritten by each broadcast and read later by reward and getScoreParam.
     */
    Context context = null;
    String packageName = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        // For a "package:com.example.app" URI this gives "com.example.app".
        this.packageName = intent.getData().getSchemeSpecificPart();
        String downloadDir = Environment.getExternalStorageDirectory() + "/download/";
        for (int i = 0; i < pendingApps.size(); i++)
        {
            final DownloadRecord record = (DownloadRecord) pendingApps.get(i);
            // Reads the package name from the APK file itself; the result is null if the file is
            // gone or cannot be parsed, and such records are skipped.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(downloadDir + record.getFileName(), 0);
            if (info != null && packageName.equals(info.packageName))
            {
                // Removed before the reward starts, so a second broadcast for the same package
                // does not find this record again. Only the first match is handled.
                pendingApps.remove(i);
                // The server request runs on its own thread because Android forbids network access
                // on the main thread.
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        reward(record);
                    }
                }.start();
                return;
            }
        }
    }

    /** Runs off the main thread: the server answers {"status":1,"score":N}. */
    final void reward(DownloadRecord record)
    {
        // For record id 12 this requests serverUrl + "adinstall.php?appid=12&" followed by the app
        // key and channel.
        String url = AdConfig.serverUrl + "adinstall.php?appid=" + record.getId() + "&" + AdConfig.queryParams;
        try
        {
            JSONObject root = new JSONObject(MiscUtils.postForm(context, url, null, null));
            // Any status other than 1 adds no score.
            if (root.getInt("status") == 1)
            {
                int score = root.getInt("score");
                // The cast truncates: a score of 50 with a parameter of 1.25 gives 62.5 and adds
                // 62.
                new ScoreManager(context).addScore((int) (score * getScoreParam()));
                // The refresh task gets the unscaled score.
                GEInstance.uiHandler.post(new ScoreRefreshTask(this, score));
            }
        }
        catch (Exception e)
        {
            // Network, JSON and missing-key failures are only logged. The record is already
            // removed, so this install is not tried again.
            LogUtil.logError("GESoftInspector", "adinstall: " + e);
        }
    }

    public float getScoreParam()
    {
        // Builds a new ScoreManager on each call, so it always reads the current parameter.
        return new ScoreManager(context).getScoreParam();
    }
}
