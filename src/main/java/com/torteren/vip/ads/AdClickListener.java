/*
 * Click handler for AdFlipper's flipper. When GEInstance.isOpenList is set it loads the list ad;
 * otherwise it opens the AdItem that AdLoader tagged on the view currently shown.
 */
package com.torteren.vip.ads;

import android.view.View;

import com.torteren.vip.data.AdItem;
import com.torteren.vip.main.GEInstance;

final class AdClickListener implements View.OnClickListener {
	final AdFlipper owner;

	AdClickListener(AdFlipper widget) {
		owner = widget;
	}

	@Override
	public final void onClick(View v) {
		if(GEInstance.isOpenList){
			GEInstance.loadListAd();
		}else{
			
			GEInstance.isIntegraWallOrNormalGE = true;
		   	AdItem adItem = (AdItem)owner.flipper.getCurrentView().getTag();
		   	adItem.open(owner.context);
		}
	}
}
