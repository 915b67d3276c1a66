/*
 * Fetches a page of ads and shows them as rotating banners. doInBackground posts to the ad server
 * using the offset and keeps the reply in json. onPostExecute then starts a plain thread running
 * AdLoader, which builds one ImageView per ad and sends each one to FlipperHandler, which adds it
 * to the flipper inside container. AdLoader, FlipperHandler and AdClickListener share context,
 * flipper, container, json and handler through package-private fields. The handler is created with
 * the fields, so the object must be built on a thread that has a Looper, and execute() must be
 * called before any ads appear.
 */
package com.torteren.vip.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.MiscUtils;
import com.torteren.vip.utils.VersionToastListener;

/**
 * Downloads the ad content, parses the json string on a background thread and shows the
 * ad images in a ViewFlipper placed inside the given LinearLayout.
 */
public class AdFlipper extends AsyncTask<Void, Integer , Boolean>
{
	Context context = null;
	ViewFlipper flipper = null;
	LinearLayout container = null;
	/**
	 * Written by fetchAds on the worker thread and read by AdLoader only after onPostExecute
	 * starts it, so the read always follows the write.
	 */
	String json = "";
	/**
	 * Bound to the constructing thread's Looper; this is where AdLoader's messages are handled and
	 * where views are added.
	 */
	Handler handler = new FlipperHandler(this);
	private Runnable loaderTask = new AdLoader(this);
	/**
	 * Never negative, because the constructor clamps it.
	 */
	private int offset ;
	/**
	 * Remembered so that onFetchFinished can leave the running rotation of type 4 in place.
	 */
	private int animType;
	
	public AdFlipper(Context context,int offset,int animType,LinearLayout container)
	{
		this.context = context;
		// A negative offset such as -5 becomes 0 in the query string.
		if(offset < 0){
			this.offset = 0;
		}else{
			this.offset = offset;
		}
		
		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		flipper.setOnClickListener(new AdClickListener(this));
		flipper.setOnLongClickListener(new VersionToastListener(context));
		flipper.setFlipInterval(30000); //30秒flip一次
		
		this.container = container;

		this.animType = animType;
		// Values 0, 1 and 3 look up animation resources by name through MiscUtils.getResourceId, 2
		// uses the platform fades, and any unknown value falls to default, which matches case 0.
		switch (animType) {
		case 0://从下往上
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
			break;
		case 1://从左到右
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftin")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftout")));
			break;
		case 2://淡入淡出
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_out));
			break;	
		case 3:
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_spacein")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_spaceout")));
			break;
		case 4://旋转
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			// Rotates the whole flipper about its Y axis from 0 to 360 degrees with a depth of 20,
			// with the z offset growing over each pass.
			FlipAnimation anim = new FlipAnimation(0, 360, 20, true,flipper);
			anim.setDuration(2000); 
			// A 28000 ms delay plus a 2000 ms duration ends each pass at 30000 ms, the same as the
			// flip interval; REVERSE with INFINITE repeats alternates between 0 to 360 and 360 to
			// 0.
			anim.setStartOffset(28000);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setInterpolator(new DecelerateInterpolator());
			flipper.startAnimation(anim);
			break;
		default:
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
			break;
		}
		// Flipping starts while the flipper is still empty; FlipperHandler calls startFlipping
		// again after each view it adds.
		flipper.startFlipping();
	}
	
	/**
	 * Logs the message with the simple class name as tag, only in test mode.
	 * @param message
	 */
	void logDebug(String message)
	{
		if(GEInstance.isOpenTest)
		{			
			// The tag is the text after the last dot, e.g. "class com.torteren.vip.ads.AdFlipper"
			// gives "AdFlipper".
			Log.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1,getClass().toString().length()), message);
		}
	}
	
	/**
	 * Requests the ad content (a json string) from the server.
	 */
	protected Boolean fetchAds(Void... params)
	{
		// e.g. offset 3 gives serverUrl + "adinteractive.php?offset=3&" + AdConfig.queryParams.
		String address = AdConfig.serverUrl+"adinteractive" + ".php?offset=" + offset +"&"+AdConfig.queryParams;
		// The reply is stored as returned; the checks on its content happen later in AdLoader.
		json = MiscUtils.postForm(context, address, null, null);
		
		// Every path returns true, so onFetchFinished always starts the loader thread.
		return true;
	}

	/**
	 * Uses the same mapping as the constructor, except that case 4 sets no interpolator on the
	 * rotation.
	 */
	public void setAnimationType(int animType){
		this.animType = animType;
		switch (animType) {
		case 0://从下往上
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
			break;
		case 1://从左到右
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftin")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_leftout")));
			break;
		case 2://淡入淡出
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_out));
			break;	
		case 3:
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_spacein")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_spaceout")));
			break;
		case 4://旋转
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			FlipAnimation anim = new FlipAnimation(0, 360, 20, true,flipper);
			anim.setDuration(2000); 
			anim.setStartOffset(28000 );
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			flipper.startAnimation(anim);
			break;
		default:
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upin")));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,MiscUtils.getResourceId(context, "anim", "mobile7_ge_upout")));
			break;
		}
	}

	//此时服务器传过来的JSON字符串已保存在json中
	protected void onFetchFinished(Boolean result)
	{		
		// result is what fetchAds returned on the worker thread.
		if(result)
		{
			if(animType != 4){
			// Clears any view animation on the flipper, except for type 4, whose FlipAnimation has
			// to keep running.
			flipper.clearAnimation();
			}
			//线程根据服务器传过来的json数据创建相应的view
			new Thread(loaderTask).start();
		}
	}

	public void setContainerVisibility(int visibility){
		container.setVisibility(visibility);
	}
	
    @Override
	protected Boolean doInBackground(Void... params) {

		// Runs on the AsyncTask worker thread.
		return fetchAds(params);
	}
    
    @Override
	protected void onPostExecute(Boolean result)
	{
		// Runs on the UI thread after doInBackground returns.
		onFetchFinished(result);
	}

    @Override
    protected void onPreExecute()
    {
    	super.onPreExecute();
    }
}
