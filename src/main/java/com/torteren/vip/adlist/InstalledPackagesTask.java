/*
 * Background task that records the name of every installed package without the system flag into
 * GEList.installedPackages, which parseResponse checks to mark apps installed.
 */
package com.torteren.vip.adlist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.List;

/**
 * 获取当前系统内非系统应用包名的异步任务，包名存入GEList的已安装列表
 */
final class InstalledPackagesTask extends AsyncTask {

	final GEList activity;

	InstalledPackagesTask(GEList geList) {
		activity = geList;
	}


	@Override
	protected final Object doInBackground(Object params[]) {
		List paklist = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pack = (PackageInfo) paklist.get(i);
			// The system flag bit is tested with a mask, so packages whose flags include it are
			// skipped.
			if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				activity.installedPackages.add(pack.packageName); // 只把非系统应用的包名放入apklist中
				
			}
		}
		return true;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
