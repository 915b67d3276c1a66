/*
 * Applies posts from background work to GEList on the handler's thread, so list additions,
 * refreshes and progress changes happen there. Codes: 0 refreshes, 1 and 2 hide and show the
 * progress bar, 3 and 4 add an app and start its icon load, 5 applies a loaded icon.
 */
package com.torteren.vip.adlist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 此页面接收postMessage内容防止多线程之间的冲突
 */
final class MessageHandler extends Handler {

	final GEList activity;

	MessageHandler(GEList geList) {
		activity = geList;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:// 成功解析后 进行页面的刷新
			// The adapter is attached on the first refresh rather than in initViews.
			if (activity.firstLoad) {
				activity.firstLoad = false;
				if ((activity.listView != null) && (activity.adapter != null))
					activity.listView.setAdapter(activity.adapter);
			}

			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 2:// 加载List广告前 显示圆形进度条
			if (activity.progressBar != null) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			break;
		case 1:// 加载List广告后 隐藏圆形进度条
			if (activity.progressBar != null) {
				activity.progressBar.setVisibility(View.GONE);
			}
			break;
		case 3: // 已经安装的应用
			if (activity.appList != null) {
				AppItem itemApp = (AppItem) msg.obj;
				activity.appList.add(itemApp);
				new ImageLoadThread(activity, itemApp).start();
			}
			break;
		case 4: // 未安装的应用
			if (activity.appList != null) {
				AppItem itemApp = (AppItem) msg.obj;
				// Inserting at the front keeps uninstalled apps above installed ones.
				activity.appList.add(0, itemApp);
				new ImageLoadThread(activity, itemApp).start();
			}
			break;
		case 5: // 图标加载完成，更新列表中对应应用的图标
			if (activity.appList != null) {
				AppItem itemApp = (AppItem) msg.obj;
				// Every entry with the same package name gets the icon, then a refresh is posted.
				for (int i = 0; i < activity.appList.size(); i++) {
					if (((AppItem) (activity.appList.get(i))).getPackageName()
							.equals(itemApp.getPackageName()))
						((AppItem) (activity.appList.get(i)))
								.setIcon(itemApp.getIcon());
				}

				activity.postStatus(0);
			}

			break;
		}
	}

}
