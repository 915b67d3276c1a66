/*
 * Fetches one app ad from the ad server on an AsyncTask worker thread, parses it into a separate
 * GESingleInfo instance that carries its fields, icon and up to two screenshots, passes that to
 * GEInstance.listenerManager, and can show it as a dialog. doInBackground posts to
 * AdConfig.serverUrl plus "adcustomone.php?" plus AdConfig.queryParams and hands the reply to
 * analysisInfoJson, which stores the parsed instance in loadInfos. onPostExecute shows
 * showSingleScreen on the UI thread only after success and only if useNormalScreen(true) was set
 * before execute. openImageLoader must also be set before execute, because parsing copies it to
 * the new instance to decide whether screenshots are downloaded.
 */
package com.torteren.vip.adinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.LogUtil;
import com.torteren.vip.utils.MiscUtils;
import com.torteren.vip.utils.VersionToastListener;

import org.json.JSONObject;

/**
 * 功能：广告单条记录信息获取模块
 */
public class GESingleInfo extends AsyncTask<Void, Void, Boolean> {

	Context context;
	/**
	 * Always this instance; owner of the download listener and return value of the chaining
	 * setters.
	 */
	private GESingleInfo geSysInfo = null;

	/*** 广告各参数 **/
	private int softID;
	private String softName; // 软件名
	private Bitmap softIcon; // 软件图标
	private String softIconURL; // 软件图标路径
	private String softVersion; // 软件版本
	private String softSize; // 软件大小
	private String softDownUrl; // 软件下载路径
	private String softComment; // 软件简介
	private int softScore; // 软件评分
	private String softIntroduce; // 软件详细介绍
	private String softPackageName; // 软件包名
	/**
	 * Two slots, matching img1 and img2 of the reply; setSoftImage writes softImages by the same
	 * index, so more than two URLs do not fit.
	 */
	private String softImageUrl[]; // 软件截图
	private Bitmap softImages[]; // 软件截图
	/**
	 * "1" selects the horizontal screenshot views, "2" the vertical ones; any other value shows no
	 * screenshots.
	 */
	private String imageType; // 展示图类型

	private boolean useNormalScreen;
	/**
	 * When false, setSoftImage only records URLs, so getSoftImage returns null and no screenshots
	 * appear.
	 */
	private boolean openImageLoader;
	private boolean isLoadInfoBegin;

	/**
	 * The parsed instance, not this one; showSingleScreen reads every displayed value from it.
	 */
	private GESingleInfo loadInfos;// 数据源

	public GESingleInfo(Context context) {
		this.context = context;
		geSysInfo = this;

		softID = 0;
		softName = null;
		softIcon = null;
		softIconURL = null;
		softDownUrl = null;
		softComment = null;
		softVersion = null;
		softSize = null;
		softScore = 0;
		softIntroduce = null; 
		softPackageName = null;

		useNormalScreen = false;
		openImageLoader = false;

		softImageUrl = new String[2];
		for (int i = 0; i < softImageUrl.length; ++i)
			softImageUrl[i] = null;

		softImages = new Bitmap[2];
		for (int i = 0; i < softImages.length; ++i)
			softImages[i] = null;

		isLoadInfoBegin = false;

	}

	private int getResourceId(Context context, String type, String name) {
		return MiscUtils.getResourceId(context, type, name);
	}

	private void logDebug(String debugLog) {
		if (true == GEInstance.isOpenTest) {
			LogUtil.logWithClassTag(context, debugLog);
		}
	}

	/**
	 * Returns true only when the reply parses, has status 1 and holds every required key; any
	 * exception, including a missing key, is logged and gives false, and the listener is not
	 * called.
	 */
	private boolean analysisInfoJson(String jsonContent) {
		boolean state = false;

		try {
			logDebug("content:" + jsonContent);
			if (jsonContent.equals("Null") || jsonContent.trim().length() <= 0
					|| null == jsonContent) {
				throw new Exception("服务器返回数据为空 content:" + jsonContent);
			}

			JSONObject jsonObject = new JSONObject(jsonContent);

			int status = jsonObject.getInt("status");
			logDebug("status:" + status);
			if (status != 1) {
				throw new Exception("服务器返回状态码错误 status:" + status);
			}

			JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
			// Only the entry keyed "1" under "data" is read.
			JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("1"));

			GESingleInfo singleInfo = new GESingleInfo(context);
			// Must come before setSoftImage below, since the new instance starts with
			// openImageLoader false and would otherwise skip the screenshot downloads.
			singleInfo.openImageLoader(openImageLoader);

			singleInfo.setSoftID(jsonObject3.getInt("appid"));
			singleInfo.setSoftName(jsonObject3.getString("title"));
			singleInfo.setSoftDownUrl(jsonObject3.getString("download"));
			singleInfo.setSoftComment(jsonObject3.getString("recommend"));
			singleInfo.setSoftVersion(jsonObject3.getString("versionname"));
			// get plus String.valueOf accepts the size as a number or a string; showSingleScreen
			// appends "M" to it.
			singleInfo.setSoftSize(String.valueOf(jsonObject3.get("softsize")));
			singleInfo.setSoftIntroduce(jsonObject3.getString("content"));
			singleInfo.setSoftPackageName(jsonObject3.getString("packagename"));
			singleInfo.setSoftIconURL(jsonObject3.getString("logo"));
			// The URL is stored first and then passed to MiscUtils.downloadBitmap, so the icon is
			// fetched on the worker thread.
			singleInfo.setSoftIcon(singleInfo.getSoftIconURL());

			singleInfo.setImageType(jsonObject3.getString("imgtype"));

			JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("appimage"));
			String imgPath[] = new String[] { jsonObject4.getString("img1"),
					jsonObject4.getString("img2") };
			singleInfo.setSoftImage(imgPath);

			loadInfos = singleInfo;

			/****************** 数据传递给调用接口 ****************/
			GEInstance.listenerManager.onSingleInfoLoaded(loadInfos);

			isLoadInfoBegin = false;
			state = true;
		} catch (Exception e) {
			logDebug("analysisJsonException-" + e.toString());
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
					.append("adcustomone.php?").append(AdConfig.queryParams);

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
				showSingleScreen(loadInfos);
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
	public void showSingleScreen(GESingleInfo loadInfos) {

		View view = View.inflate(context,getResourceId(context, "layout", "mobile7_ge_infoscreen"), null);

		// The context must be an Activity for this cast; the view is sized to half the screen, so
		// 1080 by 1920 gives 540 by 960.
		Display display = ((Activity) context).getWindowManager() .getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		view.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth * 0.5),(int) (screenHeight * 0.5)));

		ImageView icon = (ImageView) view.findViewById(getResourceId(context, "id","geInfoScreenIcon"));
		TextView adTitle = (TextView) view.findViewById(getResourceId(context, "id","geInfoScreenName"));
		TextView adSize = (TextView) view.findViewById(getResourceId(context, "id","geInfoScreenSize"));
		Button adDownload = (Button) view.findViewById(getResourceId(context, "id","geInfoScreenButton"));
		TextView adSlogan = (TextView) view.findViewById(getResourceId(context, "id","geInfoScreenTitle"));
		TextView adDescribe = (TextView) view.findViewById(getResourceId(context, "id","geInfoScreenDescription"));

		Bitmap imageArray[] = loadInfos.getSoftImage();
		Bitmap iconBitmap = loadInfos.getSoftIcon(); 
		ImageView adImageView1 = null;
		ImageView adImageView2 = null;

		logDebug("imageType=" + loadInfos.getImageType());
		if (loadInfos.getImageType().equals("1")) {
			adImageView1 = (ImageView) view.findViewById(getResourceId(context, "id","geInfoHorizontalImage1"));
			adImageView2 = (ImageView) view.findViewById(getResourceId(context, "id","geInfoHorizontalImage2"));
		} else if (loadInfos.getImageType().equals("2")) {
			adImageView1 = (ImageView) view.findViewById(getResourceId(context, "id","geInfoVerticalImage1"));
			adImageView2 = (ImageView) view.findViewById(getResourceId(context, "id","geInfoVerticalImage2"));
		}

		if (null != adImageView1) {
			adImageView1.setVisibility(View.VISIBLE);
			adImageView2.setVisibility(View.VISIBLE);
		}

		// Each view falls back to the other screenshot when its own is missing. Example: only
		// imageArray[1] present puts image 2 in both views.
		if (null != imageArray && null != adImageView1) {
			if (null != imageArray[0] && (null != adImageView1)) {
				adImageView1.setBackgroundDrawable(MiscUtils.bitmapToDrawable(imageArray[0]));
			} else if (null != imageArray[1]) {
				adImageView1.setBackgroundDrawable(MiscUtils.bitmapToDrawable(imageArray[1]));
			}

			if (null != imageArray[1] && (null != adImageView2)) {
				adImageView2.setBackgroundDrawable(MiscUtils.bitmapToDrawable(imageArray[1]));
			} else if (null != imageArray[0]) {
				adImageView2.setBackgroundDrawable(MiscUtils.bitmapToDrawable(imageArray[0]));
			}
		}

		// Without a downloaded icon, AdConfig.defaultIconResId is set as the background instead.
		if (iconBitmap == null)
			icon.setBackgroundDrawable(context.getResources().getDrawable(AdConfig.defaultIconResId));
		else
			icon.setImageBitmap(iconBitmap);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Shows the name, " V" and the version, such as "Game V1.2".
		adTitle.setText(loadInfos.getSoftName() + " V"+ loadInfos.getSoftVersion());
		adTitle.setOnLongClickListener(new VersionToastListener(context));
		adSize.setText(loadInfos.getSoftSize() + "M");
		adSlogan.setText(loadInfos.getSoftComment());
		adDescribe.setText(loadInfos.getSoftIntroduce());

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setView(view, 0, 0, 0, 0);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		// Attached after show() because it only fires on a later click; it gets the icon read
		// above, so the download uses the image the dialog showed.
		adDownload.setOnClickListener(new SingleDownloadClickListener(geSysInfo,iconBitmap, loadInfos));
	}

	/**
	 * Must be called before execute to affect parsing.
	 */
	public GESingleInfo openImageLoader(boolean openImageLoader) {
		this.openImageLoader = openImageLoader;
		return geSysInfo;
	}

	public GESingleInfo useNormalScreen(boolean useNormalScreen) {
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

	public String getSoftVersion() {
		return this.softVersion;
	}

	public String setSoftVersion(String versionName) {
		this.softVersion = versionName;
		return this.softVersion;
	}

	public String getSoftSize() {
		return this.softSize;
	}

	public String setSoftSize(String softSize) {
		this.softSize = softSize;
		return this.softSize;
	}

	public Bitmap getSoftIcon() {
		if (softIcon != null)
			return this.softIcon;
		else
			return null;
	}

	public String getSoftIconURL() {
		return this.softIconURL;
	}

	/**
	 * Only stores the URL; setSoftIcon does the download.
	 */
	public void setSoftIconURL(String softIconPath) {
		this.softIconURL = softIconPath;
	}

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

	public String getSoftIntroduce() {
		return this.softIntroduce;
	}

	public String setSoftIntroduce(String softIntroduce) {
		this.softIntroduce = softIntroduce;
		return this.softIntroduce;
	}

	public String getSoftPackageName() {
		return this.softPackageName;
	}

	public String setSoftPackageName(String softPackageName) {
		this.softPackageName = softPackageName;
		return this.softPackageName;
	}

	/**
	 * Logs and returns null when neither slot holds a bitmap; otherwise returns the internal
	 * array, in which one slot may still be null.
	 */
	public Bitmap[] getSoftImage() {
		if (softImages[0] != null || softImages[1] != null) {
		} else {
			logDebug("示例公司:获取自定义图片失败");
			return null;
		}
		return softImages;
	}

	/**
	 * Keeps the URL array as given; with openImageLoader on, each URL is downloaded into the slot
	 * of the same index.
	 */
	public String[] setSoftImage(String[] softImageUrl) {
		this.softImageUrl = softImageUrl;
		if (openImageLoader) {
			for (int i = 0; i < softImageUrl.length; i++) {
				logDebug(softImageUrl[i]);
				softImages[i] = MiscUtils.downloadBitmap(softImageUrl[i]);

			}
		}
		return softImageUrl;
	}

	public String getImageType() {
		return this.imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
}
