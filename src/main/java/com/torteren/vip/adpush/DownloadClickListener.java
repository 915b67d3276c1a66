/*
 * Starts an app download when the info dialog's confirm button is clicked, using the held icon and
 * the app details stored on the activity.
 */
package com.torteren.vip.adpush;

import android.graphics.Bitmap;
import android.view.View;

import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.AppDownloadTask;

final class DownloadClickListener implements View.OnClickListener
{
	private final Bitmap bitmap;
	final GELaunchNotify activity;

	DownloadClickListener(GELaunchNotify launchNotify, Bitmap bitmap)
	{
		activity = launchNotify;
		this.bitmap = bitmap;
	}

	@Override
	public final void onClick(View view)
	{
		GEInstance.isIntegraWallOrNormalGE = true;
		// The activity's soft fields are read at click time, so they carry whatever
		// GELaunchNotify.onCreate copied from its intent extras.
		new AppDownloadTask(activity, bitmap, activity.softName, activity.softComm, activity.softUrl, activity.packageName, activity.softId).execute();
	}
}
