/*
 * Background thread that downloads one app's logo, stores it on that AppItem and posts message 5
 * so the handler copies it to matching list entries.
 */
package com.torteren.vip.adlist;

import android.graphics.drawable.Drawable;

import com.torteren.vip.utils.MiscUtils;

/**
 * 更新List的应用图标
 */
final class ImageLoadThread extends Thread {
	final GEList activity;
	private AppItem app = null;

	public ImageLoadThread(GEList activity, AppItem app) {
		this.activity = activity;
		this.app = app;
	}


	/**
	 * 异步获取图标数据
	 */
	@Override
	public final void run() {
		
		if (activity.appList != null) {
			
			for (int i = 0; i < activity.appList.size(); i++) {
				// Downloads only if an entry with the same package name, ignoring case, is in the
				// list; otherwise nothing is posted.
				if (app != null
						&& ((AppItem) (activity.appList.get(i)))
								.getPackageName().equalsIgnoreCase(
										app.getPackageName())) {
					Drawable drawable = MiscUtils.downloadDrawable(app.getLogo());
					app.setIcon(drawable);
					activity.postMessage(5, app);
					return;
				}
			}
		}
	}
}
