/*
 * Starts an AppDownloadTask for one list entry when its row container is clicked, using the
 * adapter's context and that entry's icon, name, comment, download URL, package name and ID.
 */
package com.torteren.vip.adinfo;

import android.view.View;

import com.torteren.vip.utils.AppDownloadTask;

final class MultipleDownloadClickListener implements View.OnClickListener {
    final MultipleInfoAdapter	owner;

    private final GEDumutipleInfo	info;

    MultipleDownloadClickListener(MultipleInfoAdapter multipleInfoAdapter, GEDumutipleInfo geDumutipleInfo) {
	owner = multipleInfoAdapter;
	info = geDumutipleInfo;
    }

    public final void onClick(View v) {
	new AppDownloadTask(owner.context, info.getSoftIcon(), info.getSoftName(), info.getSoftComment(), info.getSoftDownUrl(), info.getSoftPackageName(), info.getSoftID()).execute();
    }
}
