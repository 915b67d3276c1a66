/*
 * Handles taps on a row's inner layout the same way as the row button: open the app when it is
 * marked installed, otherwise start an AppDownloadTask built from the item's icon bitmap, title,
 * recommendation, download URL, package name and app id.
 */
package com.torteren.vip.adlist;

import android.content.Intent;
import android.view.View;

import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.AppDownloadTask;
import com.torteren.vip.utils.MiscUtils;

/**
 * 完成点击ListView中某一行应用触发的事件
 */
final class RowClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	private final int position;

	/**
	 * Position is the one given to the latest getView for this row, since the adapter rebinds the
	 * listener on each bind.
	 */
	RowClickListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.getApp(position).isInstalled()) {
			// 打开已经安装的应用
			try {
				Intent intent = adapter.activity
						.getPackageManager()
						.getLaunchIntentForPackage(
								adapter.getApp(position).getPackageName());
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 下载未安装应用
			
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
