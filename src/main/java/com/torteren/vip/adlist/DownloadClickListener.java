/*
 * Handles taps on a row's button: an installed app is opened through its launch intent, otherwise
 * a download task is built from the item and started.
 */
package com.torteren.vip.adlist;

import android.content.Intent;
import android.view.View;

import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.AppDownloadTask;
import com.torteren.vip.utils.MiscUtils;

/**
 * 按钮点击逻辑：已安装则打开应用，否则下载APK
 */
final class DownloadClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final int position;

	DownloadClickListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Install state is read at click time, so a row marked installed by a later install
		// callback opens instead of downloading.
		if (adapter.getApp(position).isInstalled()) {
			try {
				Intent intent = adapter.activity.getPackageManager()
						.getLaunchIntentForPackage(
								adapter.getApp(position).getPackageName());
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			
				// Flag is cleared before every download started from this list.
				GEInstance.isIntegraWallOrNormalGE = false;
			
			
			AppDownloadTask appDownloadTask = new AppDownloadTask(
					adapter.activity, MiscUtils.drawableToBitmap(adapter.getApp(position).getIcon()), adapter
							.getApp(position).getTitle(), adapter.getApp(position)
							.getRecommend(), adapter.getApp(position)
							.getDownloadUrl(), adapter.getApp(position).getPackageName(),
							adapter.getApp(position).getAppId());
			appDownloadTask.execute();
		}
	}

}
