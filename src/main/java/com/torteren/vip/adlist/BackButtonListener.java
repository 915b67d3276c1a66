/*
 * Closes the list screen when the header back image is tapped.
 */
package com.torteren.vip.adlist;

import android.view.View;

/*
 * 按钮监听界面-GEList
 */
final class BackButtonListener implements View.OnClickListener {
	final GEList activity;
	
	BackButtonListener(GEList geList) {
		activity = geList;
	}

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
