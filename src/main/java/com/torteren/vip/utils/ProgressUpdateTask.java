/*
 * Runs on the main thread to apply one progress report to the notification of the task's owner.
 * The downloaded fraction sets the title percentage and a determinate bar, and a debug line logs
 * the speed and sizes. Nothing visible changes until showNotification has created the
 * notification.
 */
package com.torteren.vip.utils;

import com.mumayi.bean.DownloadTask;

final class ProgressUpdateTask implements Runnable
{
    final DownloadListener owner;
    private final DownloadTask task;
    private final int downloadedBytes;
    private final int totalBytes;
    private final int speed;

    ProgressUpdateTask(DownloadListener parent, DownloadTask task, int downloadedBytes, int totalBytes, int speed)
    {
        this.owner = parent;
        this.task = task;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.speed = speed;
    }

    @Override
    public final void run()
    {
        AppDownloader downloader = (AppDownloader) this.task.getOwner();
        // Example: 512000 of 1024000 bytes gives 0.5, shown as "50%" with a bar at 50 of 100. The
        // speed uses integer division, so 1500 bytes per second shows "1KB/S".
        float progress = (float) this.downloadedBytes / (float) this.totalBytes;
        String speedStr = String.valueOf(this.speed / 1024) + "KB/S";
        String sizeStr = AppDownloader.formatSize(downloadedBytes) + "/" + AppDownloader.formatSize(this.totalBytes);
        owner.owner.logDebug(downloader.appName + "\t" + progress + "\t" + speedStr + "\t" + sizeStr + "\t" + this.task.getId());
        if (null != downloader.notification)
        {
            downloader.notification.contentView.setTextViewText(MiscUtils.getResourceId(owner.owner.context, "id", "genotidownTitle"), downloader.appName + " " + (int) (progress * 100.0F) + "%");
            downloader.notification.contentView.setProgressBar(MiscUtils.getResourceId(owner.owner.context, "id", "genotidownProgress"), 100, (int) (progress * 100.0F), false);
            owner.owner.notificationManager.notify(downloader.notificationId, downloader.notification);
        }
    }
}
