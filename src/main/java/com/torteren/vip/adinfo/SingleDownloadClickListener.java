/*
 * Starts an AppDownloadTask from the single-ad dialog's download button, setting
 * GEInstance.isIntegraWallOrNormalGE true first.
 */
package com.torteren.vip.adinfo;

import android.graphics.Bitmap;
import android.view.View;

import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.AppDownloadTask;

final class SingleDownloadClickListener implements View.OnClickListener {
	final GESingleInfo	owner;

	private final Bitmap		icon;
	private final GESingleInfo	info;

	/**
	 * @param geSingleInfo
	 * @param iconBitmap
	 * @param loadInfos
	 */
	SingleDownloadClickListener(GESingleInfo geSingleInfo, Bitmap iconBitmap, GESingleInfo loadInfos) {
		owner = geSingleInfo;
		// The icon is the bitmap captured when the dialog was built, not re-read from info; owner
		// only supplies the context.
		icon = iconBitmap;
		info = loadInfos;
	}

	public final void onClick(View v) {
		GEInstance.isIntegraWallOrNormalGE = true;
		new AppDownloadTask(owner.context, icon, info.getSoftName(), info.getSoftComment(), info.getSoftDownUrl(), info.getSoftPackageName(), info.getSoftID()).execute();
	}
}
