/*
 * On the UI thread, adds each ad row that AdParseRunnable posts to the flipper. It then makes the
 * flipper the container's only child and restarts flipping.
 */
package com.torteren.vip.adview;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.torteren.vip.data.AdItem;

final class FlipperHandler extends Handler
{
	final AdFlipper adFlipper;

	FlipperHandler(AdFlipper adFlipper)
	{
		this.adFlipper = adFlipper;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 200:
			{
				LinearLayout layout = (LinearLayout) message.obj;
				adFlipper.flipper.addView(layout);
				// Clearing the container first detaches the flipper that showAds already added, so
				// adding it again does not fail on an existing parent.
				adFlipper.container.removeAllViews();
				adFlipper.flipper.startFlipping();
				adFlipper.container.addView(adFlipper.flipper);
				adFlipper.logDebug("miniViewFlipper.getChildCount()=" + adFlipper.flipper.getChildCount() + "\t" + ((AdItem) layout.getTag()).describe());
			}
			break;
		}

	}
}
