/*
 * Takes the DownService binder, hands the service to its AppDownloader and starts the download
 * unless the URL is already being downloaded, then unbinds.
 */
package com.torteren.vip.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mumayi.service.DownServiceBinder;
import com.torteren.vip.config.AdConfig;

final class DownloadServiceConnection implements ServiceConnection
{
    final AppDownloader owner;

    DownloadServiceConnection(AppDownloader parent)
    {
        this.owner = parent;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        this.owner.logDebug("服务绑定成功");
        DownServiceBinder binder = (DownServiceBinder) service;
        this.owner.downService = binder.getService();
        // This URL set is the only guard against duplicates. A repeat request for a URL still
        // downloading shows a toast and starts no task.
        if (!AdConfig.downloadingUrls.contains(this.owner.downloadUrl))
        {
            MiscUtils.showScoreToast(this.owner.context, "恭喜你此次下载可以获得积分");
            AdConfig.downloadingUrls.add(this.owner.downloadUrl);
            this.owner.startDownload();
        }else
        {
            MiscUtils.showScoreToast(this.owner.context, this.owner.appName + "正在下载中。。");
        }
        // The service keeps running after this unbind because AppDownloader also started it with
        // startService.
        this.owner.context.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        this.owner.logDebug("下载服务绑定失败");
        this.owner.downService = null;
    }
}
