/*
 * Fetches a list of app ads from the ad server on an AsyncTask worker thread, parses a capped
 * number of entries into data-only instances of this same class, hands that list to
 * GEInstance.listenerManager, and can show it in a dialog. doInBackground posts to
 * AdConfig.serverUrl plus "adcustom.php?" plus AdConfig.queryParams and passes the reply to
 * analysisInfoJson, which fills loadInfos. onPostExecute calls showListScreen on the UI thread
 * only if parsing succeeded and useNormalScreen(true) was called before execute. The dialog's
 * adapter and click listeners all read that same loadInfos list.
 */
package com.torteren.vip.adinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.LogUtil;
import com.torteren.vip.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：广告多条记录信息获取模块
 */
public class GEDumutipleInfo extends AsyncTask<Void, Void, Boolean> {

	Context context;
	/**
	 * Always this instance; it is the owner handed to the adapter and item listener, and the
	 * return value of useNormalScreen for call chaining.
	 */
	private GEDumutipleInfo geSysInfo = null;

	/*** 广告各参数 **/
	private int softID;
	private String softName; // 软件名
	private Bitmap softIcon; // 软件图标
	private String softDownUrl; // 软件下载路径
	private String softComment; // 软件简介
	private int softScore; // 软件评分
	private String softPackageName; // 软件包名

	private boolean useNormalScreen;
	/**
	 * Set when a request starts; cleared only after the last entry is parsed.
	 */
	private boolean isLoadInfoBegin;
	
	/**
	 * Upper bound on parsed entries; the constructor turns zero or negative into 0, which parses
	 * none.
	 */
	private int dateLength;

	private List loadInfos;// 数据源

	public GEDumutipleInfo(Context context,int dateLength) {
		this.context = context;
		geSysInfo = this;

		softID = 0;
		softName = null;
		softIcon = null;
		softDownUrl = null;
		softComment = null;
		softScore = 0;
		softPackageName = null;

		useNormalScreen = false;
		isLoadInfoBegin = false;
		
		if(dateLength <= 0)
			this.dateLength = 0;
		else
			this.dateLength = dateLength;

		loadInfos = new ArrayList();
	}
	
	public void setDateLength(int dateLength) {
		this.dateLength = dateLength;
	}

	private void logDebug(String debugLog) {
		if (true == GEInstance.isOpenTest) {
			LogUtil.logWithClassTag(context, debugLog);
		}
	}

	/**
	 * Returns true only for a non-empty reply with status 1 whose entries all hold the required
	 * keys; any exception, including a missing key, is caught and gives false.
	 */
	private boolean analysisInfoJson(String jsonContent) {
		boolean state = false;

		try {
			logDebug("content:" + jsonContent);
			if (null == jsonContent 
					|| jsonContent.equals("Null") 
					|| jsonContent.trim().length() <= 0) {
				throw new Exception("服务器返回数据为空 content:" + jsonContent);
			}

			JSONObject jsonObject = new JSONObject(jsonContent);

			int status = jsonObject.getInt("status");
			logDebug("status:" + status);
			if (status != 1) {
				throw new Exception("服务器返回状态码错误 status:" + status);
			}

			// Cleared only once the status check passes, so a rejected reply leaves the earlier
			// list in place.
			loadInfos.clear();
			JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
			// Entries under "data" are keyed "1", "2" and so on rather than held in an array, so
			// the key count is capped by dateLength. Example: 5 keys with dateLength 3 reads "1"
			// to "3"; dateLength 0 reads none.
			int dataLength = jsonObject2.length();
			if(dataLength > this.dateLength){
				dataLength = this.dateLength;
			}
			for (int i = 1; i <= dataLength; ++i) {
				JSONObject jsonObject3 = new JSONObject(jsonObject2.getString(String.valueOf(i)));

				// A fresh instance that is never executed; it only carries fields for the adapter
				// and click listeners.
				GEDumutipleInfo geDumutipleInfo = new GEDumutipleInfo(context,dateLength);

				geDumutipleInfo.setSoftID(jsonObject3.getInt("appid"));
				geDumutipleInfo.setSoftName(jsonObject3.getString("title"));
				geDumutipleInfo.setSoftDownUrl(jsonObject3.getString("download"));
				geDumutipleInfo.setSoftComment(jsonObject3.getString("recommend"));
				geDumutipleInfo.setSoftPackageName(jsonObject3.getString("packagename"));
				// setSoftIcon passes the logo value to MiscUtils.downloadBitmap, so that runs on
				// the worker thread for every entry.
				geDumutipleInfo.setSoftIcon(jsonObject3.getString("logo"));

				loadInfos.add(geDumutipleInfo);

				// The listener gets the whole list once, after the last capped entry; with zero
				// entries it is not called and isLoadInfoBegin stays true.
				if (i == dataLength) {
					/****************** 数据传递给调用接口 ****************/
					GEInstance.listenerManager.onMultipleInfoLoaded(loadInfos);
					isLoadInfoBegin = false; 
				}
			}
			state = true;
		} catch (Exception e) {
			e.printStackTrace();
			logDebug("analysisJsonException");
			state = false;
		}

		return state;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Boolean doInBackground(Void... arg) {
		Boolean result = false;

		if (!isLoadInfoBegin) {
			isLoadInfoBegin = true;
			StringBuilder builder = new StringBuilder(AdConfig.serverUrl)
					.append("adcustom.php?").append(AdConfig.queryParams);

			String dataContent = MiscUtils.postForm(context, builder.toString(), null, null);
			result = analysisInfoJson(dataContent);
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (result && useNormalScreen) {
			try {
				showListScreen(loadInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 广告显示
	 * 
	 * @param loadInfos
	 */
	public void showListScreen(List loadInfos) {

		// The view is built before the empty check, so a null or empty list shows no dialog.
		ListView mulListView = new ListView(context);
		mulListView.setBackgroundResource((MiscUtils.getResourceId(context,"drawable", "ge_info_bg")));
		mulListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mulListView.setDividerHeight(0);
		mulListView.setCacheColorHint(0);

		if (null != loadInfos && loadInfos.size() > 0) {
			mulListView.setAdapter(new MultipleInfoAdapter(geSysInfo,context, loadInfos));
			mulListView.setOnItemClickListener(new MultipleItemClickListener(geSysInfo,loadInfos));

			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setView(mulListView, 0, 0, 0, 0);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		}
	}

	public GEDumutipleInfo useNormalScreen(boolean useNormalScreen) {
		this.useNormalScreen = useNormalScreen;
		return geSysInfo;
	}
	
	public int getSoftID() {
		return this.softID;
	}

	public int setSoftID(int softID) { 
		this.softID = softID;
		return this.softID;
	}

	public String getSoftName() {
		return this.softName;
	}

	public String setSoftName(String softName) {
		this.softName = softName;
		return this.softName;
	}

	public Bitmap getSoftIcon() {
		if (softIcon != null)
			return this.softIcon;
		else
			return null;
	}

	/**
	 * Returns the path it was given; the bitmap from MiscUtils.downloadBitmap is kept in softIcon.
	 */
	public String setSoftIcon(String softIconPath) {
		this.softIcon = MiscUtils.downloadBitmap(softIconPath);
		return softIconPath;
	}

	public String getSoftDownUrl() {
		return this.softDownUrl;
	}

	public String setSoftDownUrl(String softDownUrl) {
		this.softDownUrl = softDownUrl;
		return this.softDownUrl;
	}

	public String getSoftComment() {
		return this.softComment;
	}

	public String setSoftComment(String softComment) {
		this.softComment = softComment;
		return this.softComment;
	}

	public int getSoftScore() {
		return this.softScore;
	}

	public int setSoftScore(int softScore) {
		this.softScore = softScore;
		return this.softScore;
	}

	public String getSoftPackageName() {
		return this.softPackageName;
	}

	public String setSoftPackageName(String softPackageName) {
		this.softPackageName = softPackageName;
		return this.softPackageName;
	}
}
