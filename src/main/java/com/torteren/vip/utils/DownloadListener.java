/*
 * Receives DownService callbacks for one AppDownloader and turns them into notifications, toasts
 * and the install step. Queue type 1 shows the notification, and progress reports are posted to
 * the owner's main handler as ProgressUpdateTask objects. Finish and error both remove the URL
 * from AdConfig.downloadingUrls and cancel the notification; finish then hands the saved file to
 * installApk.
 */
package com.torteren.vip.utils;

import android.widget.Toast;

import com.mumayi.bean.DownloadSpace;
import com.mumayi.bean.DownloadTask;
import com.mumayi.listener.DownloadCallback;
import com.torteren.vip.config.AdConfig;

import java.io.File;
import java.util.Queue;

final class DownloadListener implements DownloadCallback
{
    final AppDownloader owner;

    DownloadListener(AppDownloader parent)
    {
        this.owner = parent;
    }

    @Override
    public final void onFinish(DownloadTask task)
    {
        this.owner.logDebug(task.getName() + " 下载完成\n");
        // Removing the URL lets the same app be requested again, since DownloadServiceConnection
        // refuses URLs still in this set.
        AdConfig.downloadingUrls.remove(task.getUrl());
        owner.cancelNotification(task);
        String fileName = task.getName() + task.getSuffix();
        owner.logDebug("finish--" + fileName);
        
        // Rebuilds the same file name that startDownload gave the task, inside the owner's
        // downloadDir.
        File file = new File(this.owner.downloadDir, fileName);
        this.owner.installApk(file, task);
    }

    @Override
    public final void onError(DownloadTask task, int error)
    {
        this.owner.logDebug(task.getName() + " 下载失败，错误类型为: " + error + "\n");
        AdConfig.downloadingUrls.remove(task.getUrl());
        this.owner.cancelNotification(task);
    }

    @Override
    public final void onProgress(DownloadTask task, int speed, int currentPosition, int contentLength)
    {
        // Posted to the owner's main-looper handler so the notification is always changed on the
        // main thread.
        this.owner.mainHandler.post(new ProgressUpdateTask(this, task, currentPosition, contentLength, speed));
    }

    @Override
    public final void onSpaceFree(DownloadSpace space)
    {
    }

    @Override
    public final void onSpaceStart(Queue queue, DownloadSpace downloadPack)
    {
        DownloadTask task = downloadPack.getTask();
        this.owner.logDebug(downloadPack.getIndex() + " 号下载空间，下载元素 : " + task.getName() + " 开始！\n");
    }

    @Override
    public final void onSpacePause(DownloadSpace downloadPack, int error)
    {
        this.owner.logDebug(downloadPack.getIndex() + " 号下载空间，暂停下载元素：" + downloadPack.getTask().getName() + "\n");
    }

    @Override
    public final void onTaskQueued(Queue queue, int id, DownloadTask task, int type)
    {
        switch (type)
        {
            // Per the log text, type 1 means the task joined the queue, which is when the
            // notification first appears. Type 2 is assignment to a download space and only logs.
            case 1:
            {
                this.owner.logDebug(task.getName() + " 成功加入下载队列\n");
                this.owner.showNotification();
                break;
            }
            case 2:
            {
                this.owner.logDebug(task.getName() + " 被分配到到 " + id + " 下载空间\n");
                break;
            }

            default:
            {
                break;
            }
        }
    }

    @Override
    public final void onTaskExists(Queue queue, DownloadTask task, int type)
    {
        switch (type)
        {
            // Toasts are shown here directly, so this callback must run on a thread that has a
            // looper.
            case 1:
            {
                this.owner.logDebug(task.getName() + "  正在下载，无须添加\n");
                Toast.makeText(this.owner.context, task.getName() + " 正在下载", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:
            {
                Toast.makeText(this.owner.context, task.getName() + " 已加入下载队列", Toast.LENGTH_SHORT).show();
                break;
            }

            default:
            {
                break;
            }
        }
    }
}
