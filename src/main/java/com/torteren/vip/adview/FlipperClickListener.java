/*
 * Handles a click on the flipper. In list mode it loads the list ad; otherwise it opens the AdItem
 * tagged on the row currently shown.
 */
package com.torteren.vip.adview;

import android.view.View;

import com.torteren.vip.data.AdItem;
import com.torteren.vip.main.GEInstance;

final class FlipperClickListener implements View.OnClickListener
{
	final AdFlipper adFlipper;

	FlipperClickListener(AdFlipper adFlipper)
	{
		this.adFlipper = adFlipper;
	}

	@Override
	public final void onClick(View view)
	{
		if (GEInstance.isOpenList)
			GEInstance.loadListAd();
		else
		{
			GEInstance.isIntegraWallOrNormalGE = true;
			// Relies on every flipper child carrying an AdItem tag, as AdParseRunnable sets.
			AdItem adItem = (AdItem) adFlipper.flipper.getCurrentView().getTag();
			adItem.open(adFlipper.context);
		}
	}
}
