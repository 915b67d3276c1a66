/*
 * Shows recommended apps fetched from the server, marks the ones already on the device, and
 * updates as apps get installed. initViews builds the header, footer and adapter, registers itself
 * with a new static InstallNotifier, then starts one task that collects local package names and
 * one that fetches and parses the recommendation list. Parsing runs in the background and hands
 * each AppItem to MessageHandler, so items are added to appList only on the handler's thread.
 * Install callbacks mark matching items installed and redraw the list.
 */
package com.torteren.vip.adlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.LogUtil;
import com.torteren.vip.utils.MiscUtils;
import com.torteren.vip.utils.ScoreManager;
import com.torteren.vip.utils.VersionToastListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用列表展示界面，通过adrecommend.php接口获取各应用的信息 总功能概要： 1.联通服务器获取各应用的下载地址，并进行展示
 * 2.显示金蛋数目，应用安装后更新此数目 3.展示应用图标并完成对应应用的下载操作，完成程序安装的监听并更新界面状态
 * 4.更多按钮点击处理 5.退出界面的相关处理
 */
public class GEList extends Activity implements PackageInstallListener {
	/**
	 * Created in a field initializer, so it is bound to the thread constructing the activity,
	 * which for activities is the main thread.
	 */
	private MessageHandler messageHandler = new MessageHandler(this);
	ListView listView = null;
	/**
	 * Shared with the adapter; not-installed apps are added at the front, installed ones at the
	 * end.
	 */
	List appList = new ArrayList();
	ProgressBar progressBar = null;
	int page = 0;
	AppListAdapter adapter = null;
	/**
	 * Cleared by the first status 0 message, which is when the adapter gets attached to the
	 * ListView.
	 */
	boolean firstLoad = true;
	boolean recommendLoaded;
	/**
	 * Filled by InstalledPackagesTask with non-system package names and checked by parseResponse.
	 */
	List installedPackages = new ArrayList(); // 已经安装的应用列表
	ScoreManager integralManager = null; // 处理积分相关信息
	public static String title;
	/**
	 * Names a header background; any value other than the four handled names leaves the header
	 * background unchanged.
	 */
	public static String themeColor = "";
	TextView eggText;
	/**
	 * Replaced on every initViews, so only the most recent activity gets install callbacks; cleared
	 * when the list is destroyed.
	 */
	public static InstallNotifier installNotifier;

	private void initViews() {
		integralManager = new ScoreManager(this);
		progressBar = (ProgressBar) findViewById(getResourceId(this, "id",
				"gelistscreenProgress"));
		listView = (ListView) findViewById(getResourceId(this, "id",
				"gelistscreenList"));

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(getResourceId(
				this, "id", "gelistscreenHeadLinear"));
		if (themeColor.equals("blue")) {
			relativeLayout.setBackgroundResource(getResourceId(this,
					"drawable", "ge_blue"));
		} else if (themeColor.equals("red")) {
			relativeLayout.setBackgroundResource(getResourceId(this,
					"drawable", "ge_red"));
		} else if (themeColor.equals("black")) {
			relativeLayout.setBackgroundResource(getResourceId(this,
					"drawable", "ge_black"));
		} else if (themeColor.equals("green")) {
			relativeLayout.setBackgroundResource(getResourceId(this,
					"drawable", "ge_green"));
		}

		View adBottomView = LayoutInflater.from(this).inflate(
				getResourceId(this, "layout", "mobile7_ge_listfoot"), null);
		adBottomView.setFocusable(false);
		RelativeLayout rl_bottom = (RelativeLayout) adBottomView
				.findViewById(getResourceId(this, "id", "gelistfootTop"));
		rl_bottom.setFocusable(false);
		rl_bottom.setOnClickListener(new MoreButtonListener(this));
		listView.addFooterView(adBottomView);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		ImageView img = (ImageView) findViewById(getResourceId(this, "id",
				"gelistscreenBackButton"));
		img.setOnClickListener(new BackButtonListener(this));
		TextView titleTxt = (TextView) findViewById(getResourceId(
				this, "id", "gelistscreenTitle"));

		// 增加长点击监听listener
		titleTxt.setOnLongClickListener(new VersionToastListener(
				GEList.this));
		if (title != null) {
			titleTxt.setText(title);
		} else {
			titleTxt.setText("热门应用推荐");
		}
		this.adapter = new AppListAdapter(this, appList);
		this.eggText = (TextView) findViewById(getResourceId(this, "id",
				"gelistscreenEgg"));
		eggText.setText(String.valueOf(integralManager.getScore()));
		ImageView eggImg = (ImageView) findViewById(getResourceId(this, "id",
				"geEgg"));

		
			// With the score wall off, the egg count and its icon are hidden.
			if (!GEInstance.isOpenIntegralWallScore) {
				eggText.setVisibility(View.GONE);
				eggImg.setVisibility(View.GONE);
			}
		
		installNotifier = new InstallNotifier();
		installNotifier.addListener(this); // 注册应用安装监听

		
			// 此异步任务只是为了获取apk列表对比使用
			new InstalledPackagesTask(this).execute();
		
		// 此异步任务只是为了获取gelist的展示信息
		new RecommendLoadTask(this).execute();
	}

	/**
	 * Sends an empty status message with a code handled by MessageHandler, for example 2 shows and
	 * 1 hides the progress bar.
	 */
	void postStatus(int status) {
		Message message = new Message();
		message.what = status;
		if (this.messageHandler != null)
			this.messageHandler.sendMessage(message);
	}

	final void postMessage(int what, Object obj) {
		if (this.messageHandler != null) {
			Message message = this.messageHandler.obtainMessage();
			message.what = what;
			message.obj = obj;
			this.messageHandler.sendMessage(message);
		}
	}

	/**
	 * Parses the server JSON on the calling thread and posts each app to the handler instead of
	 * touching appList directly; returns false on empty input, a status other than 1, or any parse
	 * error.
	 */
	final boolean parseResponse(String s) {
		boolean ret = true;
		try {
			logDebug("content:" + s);
			// 0.服务器返回内容是否为空
			if (s == null || s.trim().length() <= 0 || s.equals("Null")) {
				throw new Exception("服务返回的内容为空→ content = " + s);
			}

			JSONObject jRoot = new JSONObject(s);
			int status = jRoot.getInt("status");
			logDebug("status:" + status);
			// 1.服务器状态是否正常
			if (status != 1) {
				throw new Exception("服务器响应失败→ status = " + status);
			}
			// 2.开始逐个解析应用
			// 2-1解析关键属性
			SharedPreferences settings = getSharedPreferences("spname", MODE_PRIVATE);
			String egg_currency_name = settings.getString("buttonunit", "金币");
			// data is an object keyed by the numbers 1 to n as strings, so three entries are read
			// as keys 1, 2 and 3; any other key layout throws and ends the loop.
			JSONObject jData = new JSONObject(jRoot.getString("data"));
			int jApplen = jData.length();
			for (int i = 1; i <= jApplen; i++) {
				JSONObject jApp = new JSONObject(jData.getString(String
						.valueOf(i)));
				int install = jApp.getInt("install");
				String packagename = jApp.getString("packagename");
				AppItem itemApp = new AppItem(install, jApp.getInt("appid"),
						jApp.getString("download"), null,
						jApp.getString("title"), jApp.getString("recommend"),
						jApp.getString("sendtype"), egg_currency_name,
						jApp.getInt("egg"), packagename, jApp.getString("logo"));
				if (this.appList == null)
					throw new Exception("应用列表为空");

				// 2-2.将应用包名与本地已安装的应用包进行对比
				if (install == 0) {
		
					// When the testID preference is true, every app the server reports as not
					// installed is shown as not installed whatever the local packages are.
					if (installedPackages.contains(packagename) && !(settings.getBoolean("testID", false))) {
					
						itemApp.setInstalled(true);
						// Message 3 appends the item and message 4 inserts it at the front, so
						// uninstalled apps A then B end up listed B, A, ahead of installed apps.
						postMessage(3, itemApp);
					} else {
						postMessage(4, itemApp);
					}
				} else {
					itemApp.setInstalled(true);
					postMessage(3, itemApp);
				}
			}
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
			logDebug("analysisJsonException");
		}
		return ret;
	}

	public int getResourceId(Context context, String type,
			String name) {
		return MiscUtils.getResourceId(context, type, name);
	}

	public void logDebug(String value) {
		if (GEInstance.isOpenTest)
			LogUtil.logWithClassTag(this, value);
	}

	/**
	 * Marks every entry with this package name as installed, refreshes the score text and redraws;
	 * entries with other names are untouched.
	 */
	@Override
	public void onPackageInstalled(final String packageName) {
		if (appList != null) {
			for (int i = 0; i < appList.size(); i++) {
				if (((AppItem) (appList.get(i))).getPackageName().equals(
						packageName)) {
					((AppItem) (appList.get(i))).setInstalled(true);
				}
			}
		}

		/*
		 * 更新积分信息
		 */
		if (eggText != null) {
			eggText.setText(String.valueOf(integralManager.getScore()));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 注意： 1.此Activity最终结束时，需要调用的方法 。
	 * 
	 */
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static notifier so install events stop reaching this destroyed instance.
		installNotifier = null;
	}

	/**
	 * 配置发生改变的时回调 改变 - 手机横竖屏 - 系统语言 - 键盘状态
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/** 此Activity创建的时候调用的方法 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 1.设置界面展示 */
		setContentView(getResourceId(this, "layout", "mobile7_ge_listscreen"));
		/** 2.初始化界面与相关变量 */
		initViews();
	}

	/**
	 * 监听返回键，按下时结束界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes; returning false leaves the event
		// unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
			finish();
		return false;
	}

}
