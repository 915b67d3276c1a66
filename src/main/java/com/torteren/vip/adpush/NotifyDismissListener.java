/*
 * Finishes the info activity whenever its dialog is dismissed, by any means.
 */
package com.torteren.vip.adpush;

import android.content.DialogInterface;

final class NotifyDismissListener implements DialogInterface.OnDismissListener
{
	final GELaunchNotify activity;

	NotifyDismissListener(GELaunchNotify launchNotify)
	{
		activity = launchNotify;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		activity.finish();
	}
}
