/*
 * Downloads an app package through DownService, shows the progress in a notification, then opens
 * the system installer for the finished file. start() starts and binds the service.
 * DownloadServiceConnection then stores the service and calls startDownload(), which builds a
 * DownloadTask owned by this instance and registers a DownloadListener. That listener calls
 * showNotification(), posts progress updates to mainHandler, and calls cancelNotification() and
 * installApk(). The notification id is also the task id, so each downloader needs its own id.
 */
package com.torteren.vip.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.mumayi.bean.DownloadTask;
import com.mumayi.service.DownService;
import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AppDownloader
{
    Context context = null;
    NotificationManager notificationManager = null;
    Notification notification = null;

    String appName = null;
    private String tickerText = null;
    private Bitmap iconBitmap = null;
    String downloadUrl = null;
    private String fileKey = null;

    int notificationId = 0;
    /**
     * Handler on the main looper, so progress callbacks update the notification on the main
     * thread.
     */
    Handler mainHandler = null;

    /**
     * Set by DownloadServiceConnection once the service is bound and cleared on disconnect;
     * startDownload() does nothing while it is null.
     */
    DownService downService = null;
    
    /**
     * The listener rebuilds the saved file's path from this folder plus the task name and suffix,
     * so both must stay in step.
     */
    String downloadDir = Environment.getExternalStorageDirectory()+"/download/";
    
    private int getResourceId(Context context, String type, String name)
    {
        return MiscUtils.getResourceId(context, type, name);
    }
    
    /**
     * Kilobytes get one decimal and megabytes two; zero or negative input returns an empty string.
     * Example: 1536 bytes is 1.5 KB, printed "1.5K". 3145728 bytes is 3072 KB, which is over 1024,
     * so it prints "3.00M". The "#" pattern drops a leading zero, so 512 bytes prints ".5K".
     */
    public static String formatSize(double bytes)
    {
      String size = "";
      if (bytes > 0.0D)
      {
        DecimalFormat kiloFormat = new DecimalFormat("#.0");
        double kilobytes = bytes / 1024.0D;
        if (kilobytes > 1024.0D)
        {
          DecimalFormat megaFormat = new DecimalFormat("#.00");
          double megabytes = kilobytes / 1024.0D;
          size = megaFormat.format(new BigDecimal(megabytes)) + "M";
        }
        else
        {
          size = kiloFormat.format(new BigDecimal(kilobytes)) + "K";
        }
      }
      return size;
    }

    public AppDownloader(Context context, String appName, String title, String url, Bitmap iconBitmap, String fileKey, int notificationId)
    {
        this.context = context;
        this.appName = appName;
        this.tickerText = title;
        this.downloadUrl = url;
        this.iconBitmap = iconBitmap;
        this.fileKey = fileKey;
        this.notificationId = notificationId;
        
        this.mainHandler = new Handler(context.getMainLooper());
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void start()
    {
        startDownloadService();
    }

    /**
     * startService keeps the service running after the connection unbinds itself, which it does
     * right after handing over the task.
     */
    private void startDownloadService()
    {
        Intent intent = new Intent(context, DownService.class);
        context.startService(intent);
        DownloadServiceConnection conn = new DownloadServiceConnection(this);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    void logDebug(String message)
    {
        if (GEInstance.isOpenTest)
        {
            // The log tag is the text after the last dot of the class name. Messages are logged
            // only when GEInstance.isOpenTest is set.
            Log.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1, getClass().toString().length()), message);
        }
    }

    /**
     * Runs after the connection has marked the URL as downloading. For id 7 and app name "Foo",
     * the task is named "7_Foo" and saved as "7_Foo.apk" in downloadDir. Owner is set to this
     * downloader so callbacks can reach it from the task.
     */
    final void startDownload()
    {
        if (null != downService)
        {
            final DownloadTask task = new DownloadTask();
            task.setId(String.valueOf(this.notificationId));
            logDebug("softDID=" + task.getId());
            task.setFileKey(fileKey);
            task.setSuffix(".apk");
            task.setSavePath(this.downloadDir);
            String taskName = String.valueOf(this.notificationId) + "_" + this.appName;
            task.setName(taskName);
            task.setUrl(this.downloadUrl);
            logDebug(this.downloadUrl + "\t" + task.getId());
            String fileName = task.getName() + task.getSuffix();
            task.setFileName(fileName);
            task.setOwner(this);
            
            // 注册下载监听器
            registerListener();
            downService.addTask(task);
        }
    }

    private void registerListener()
    {
        downService.setDownloadCallback(new DownloadListener(this));
    }

    /**
     * Called when the task is queued. Builds the notification from a layout looked up by name at
     * run time, starting at 0% with an indeterminate bar. ProgressUpdateTask skips updates until
     * this has run.
     */
    final void showNotification()
    {
      this.notification = new Notification();
      this.notification.icon = AdConfig.notifyIconId;
      this.notification.when = System.currentTimeMillis();
      this.notification.tickerText = this.tickerText;
      this.notification.flags = Notification.FLAG_AUTO_CANCEL;
      this.notification.contentView = new RemoteViews(this.context.getPackageName(), getResourceId(this.context, "layout", "mobile7_ge_notidown"));
      if (null != this.iconBitmap)
      {
        this.notification.contentView.setImageViewBitmap(getResourceId(this.context, "id", "genotidownIcon"), this.iconBitmap);
      }
      this.notification.contentView.setTextViewText(getResourceId(this.context, "id", "genotidownTitle"), this.appName + " 0%");
      this.notification.contentView.setProgressBar(getResourceId(this.context, "id", "genotidownProgress"), 100, 0, true);
      
      this.notification.contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
      this.notificationManager.notify(this.notificationId, this.notification);
    }
   
    /**
     * Uses the task owner's id rather than this instance's, so the right notification is cancelled
     * whichever downloader the listener belongs to.
     */
    final void cancelNotification(DownloadTask task)
    {
        notificationManager.cancel(((AppDownloader) task.getOwner()).notificationId);
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The record
     * stores the task id, parsed back to an int; startDownload sets that id from the notification
     * id.
     */
    final void installApk(File file, DownloadTask task) {
      Intent installIntent = new Intent();
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      installIntent.setAction(Intent.ACTION_VIEW);
      installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      this.context.startActivity(installIntent);
      
      DownloadRecord record = new DownloadRecord(Integer.valueOf(task.getId()), task.getFileName());
      GESoftInspector.pendingApps.add(record);
    }
}
