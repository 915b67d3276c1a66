/*
 * Handles taps on the list footer; it only writes a debug log.
 */
package com.torteren.vip.adlist;

import android.view.View;

/**
 * 更多按钮响应处理类
 */
final class MoreButtonListener implements View.OnClickListener {

	final GEList activity;

	MoreButtonListener(GEList geList) {
		activity = geList;
    }

	@Override
	public final void onClick(View v) {
		activity.logDebug("moreButton");
	}

}
