/*
 * Fetches one page of recommended apps and hands the response to GEList.parseResponse on a
 * background thread, with progress messages posted around it.
 */
package com.torteren.vip.adlist;

import android.os.AsyncTask;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.utils.MiscUtils;

/*
 * 获取广告结果异步任务-GEList
 */

final class RecommendLoadTask extends AsyncTask {

	final GEList activity;

	RecommendLoadTask(GEList geList) {
		activity = geList;
	}

	/**
	 * 后台异步任务，获取联网结果并且解析，返回解析是否成功
	 */
	@Override
	protected final Object doInBackground(Object params[]) {
		boolean flag;
		// The URL is serverUrl + "adrecommend.php?page=" + page + "&" + queryParams. page is read
		// when the task runs.
		String url = (new StringBuilder()).append(AdConfig.serverUrl).append("adrecommend.php")
				.append("?page=").append(activity.page)
				.append("&").append(AdConfig.queryParams).toString();

		// Messages 3 and 4 posted while parsing are queued before the status 0 sent in
		// onPostExecute, so that refresh sees the added items.
		flag = activity.parseResponse(MiscUtils.postForm(activity, url, null, null));
		return Boolean.valueOf(flag);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Boolean flag = (Boolean) obj;
		// The progress bar is hidden even when parsing fails; only success triggers a refresh.
		activity.recommendLoaded = true;
		//通知progressBar隐藏
		activity.postStatus(1);
		if (flag.booleanValue()) // 只有解析正常才会通知handler进行相应的操作
			activity.postStatus(0);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		//通知progressBar显示
		activity.postStatus(2);
	}

	@Override
	protected final void onProgressUpdate(Object values[]) {
		super.onProgressUpdate(values);
	}

}
