/*
 * Runs on AdFlipper's handler thread and appends each ImageView sent by AdLoader to the flipper.
 */
package com.torteren.vip.ads;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torteren.vip.data.AdItem;

final class FlipperHandler extends Handler {
	final AdFlipper owner;

	FlipperHandler(AdFlipper widget) {
		owner = widget;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what)
		{
		case 100:
			ImageView imageView = (ImageView)msg.obj;
			owner.flipper.addView(imageView);
			// Clearing the container first detaches the flipper, so it can be added again after
			// every message without already having a parent.
			owner.container.removeAllViews();
			owner.flipper.startFlipping();
			owner.container.addView(owner.flipper);
			owner.logDebug("interViewFlipper.getChildCount()=" + owner.flipper.getChildCount() + "\t" + ((AdItem)imageView.getTag()).getTitle());
			break;
		}
	}
}
