/*
 * Builds a rotating banner of text ads inside a caller's LinearLayout. The constructor prepares a
 * ViewFlipper with the chosen animation and starts it. Executing the task fetches admini.php in
 * the background into response. onPostExecute then starts an AdParseRunnable thread, which turns
 * response into one row per ad and hands each row to FlipperHandler. The handler adds each row to
 * the flipper on the UI thread. Clicking the flipper acts on the row it currently shows, through
 * FlipperClickListener.
 */
package com.torteren.vip.adview;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.LogUtil;
import com.torteren.vip.utils.MiscUtils;
import com.torteren.vip.utils.VersionToastListener;

public class AdFlipper extends AsyncTask
{
	Context context;

	LinearLayout container;

	int bgColor;
	int textColor;

	private int offset;
	private int animationType;

	/**
	 * Written by fetchAds on the worker thread. AdParseRunnable reads it only after onPostExecute
	 * starts that thread.
	 */
	String response = "";

	ViewFlipper flipper;
	/**
	 * Created together with the AdFlipper, so it delivers messages on the constructing thread's
	 * looper. That thread must be the UI thread, because the handler adds views.
	 */
	Handler handler = new FlipperHandler(this);

	private Runnable refreshRunnable = new AdParseRunnable(this);

	void logDebug(String debugString)
	{
		if (GEInstance.isOpenTest)
			LogUtil.logWithClassTag(context, debugString);
	}

	/**
	 * Always returns true, even when the reply is unusable. AdParseRunnable decides from response
	 * whether any rows appear.
	 */
	protected Boolean fetchAds(Void... voids)
	{
		// Built from the server URL, the page name, the offset and the configured query string.
		String requestUrl = AdConfig.serverUrl + "admini.php?offset=" + offset + "&" + AdConfig.queryParams;
		response = MiscUtils.postForm(context, requestUrl, null, null);
		return true;
	}

	public AdFlipper(Context context, int offset, int animationStyle, LinearLayout container, int bgColor, int textColor)
	{
		this.context = context;

		this.bgColor = bgColor;
		this.textColor = textColor;

		this.offset = offset;

		// A negative offset is sent as 0, for example -3 becomes offset=0 in the request.
		if (this.offset < 0)
			this.offset = 0;

		this.container = container;

		flipper = new ViewFlipper(context);
		flipper.setBackgroundColor(bgColor);
		flipper.setOnClickListener(new FlipperClickListener(this));
		flipper.setOnLongClickListener(new VersionToastListener(context));
		flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Each ad stays 10000 ms before the next one flips in.
		flipper.setFlipInterval(10000);

		this.animationType = animationStyle;
		// Styles 0 to 3 pick the up, left, fade and space animations. Any other value falls back
		// to the same up animation as 0.
		switch (this.animationType)
		{
			case 0:// 使用轮播的上涌型动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
				break;
			case 1:// 使用轮播的向左滚动型动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftin")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftout")));
				break;
			case 2:// 使用轮播的渐变型动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
				break;
			case 3:// 使用轮播的空间感动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_spacein")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_spaceout")));
				break;
			default:
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
		}
		// Flipping starts while the flipper is still empty; rows arrive later through
		// FlipperHandler.
		flipper.startFlipping();
	}

	/**
	 * Applies a new animation style to later flips, with the same mapping as the constructor.
	 */
	public void setAnimationType(int type)
	{
		this.animationType = type;
		switch (this.animationType)
		{
			case 0:// 使用轮播的上涌型动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
				break;
			case 1:// 使用轮播的向左滚动型动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftin")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftout")));
				break;
			case 2:// 使用轮播的渐变型动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
				break;
			case 3:// 使用轮播的空间感动画效果
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_spacein")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_spaceout")));
				break;
			default:
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
		}
	}

	protected void showAds(Boolean adLoadSuccess)
	{
		if (adLoadSuccess)
		{
			// Parsing runs on its own thread because it downloads icons. The flipper is attached
			// now, before any rows arrive.
			new Thread(this.refreshRunnable).start();
			container.addView(flipper);
		}
	}

	/**
	 * Affects only rows built after the change, since AdParseRunnable reads textColor when it
	 * creates each TextView.
	 */
	public void setTextColor(int color)
	{
		this.textColor = color;
	}

	public void setBackgroundColor(int color)
	{
		flipper.setBackgroundColor(color);
		if (this.container != null)
			container.setBackgroundColor(color);
	}

	public void setVisibility(int visibility)
	{
		container.setVisibility(visibility);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return fetchAds();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showAds((Boolean) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

}
