/*
 * Only writes a debug log for item clicks; row taps are handled by RowClickListener on each row's
 * inner layout.
 */
package com.torteren.vip.adlist;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item中点击事件回调handler
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final GEList activity;

	ListItemClickListener(GEList geList) {
		activity = geList;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.logDebug("moreButton--itemClick");
	}
}
