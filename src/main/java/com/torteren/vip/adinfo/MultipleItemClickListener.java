/*
 * Starts an AppDownloadTask for the clicked ListView entry, setting
 * GEInstance.isIntegraWallOrNormalGE true first.
 */
package com.torteren.vip.adinfo;

import android.view.View;
import android.widget.AdapterView;

import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.AppDownloadTask;

import java.util.List;

final class MultipleItemClickListener implements AdapterView.OnItemClickListener {
	final GEDumutipleInfo	owner;

	private final List infos;

	MultipleItemClickListener(GEDumutipleInfo geDumutipleInfo, List loadInfos) {
		owner = geDumutipleInfo;
		infos = loadInfos;
	}

	public final void onItemClick(AdapterView adapterview, View v, int position, long id) {
		GEInstance.isIntegraWallOrNormalGE = true;
		// position indexes the same list the adapter shows, so the clicked row and the entry read
		// here match.
		new AppDownloadTask(owner.context, ((GEDumutipleInfo) infos.get(position)).getSoftIcon(), ((GEDumutipleInfo) infos.get(position)).getSoftName(), ((GEDumutipleInfo) infos.get(position)).getSoftComment(), ((GEDumutipleInfo) infos.get(position)).getSoftDownUrl(),
				((GEDumutipleInfo) infos.get(position)).getSoftPackageName(), ((GEDumutipleInfo) infos.get(position)).getSoftID()).execute();
	}
}
