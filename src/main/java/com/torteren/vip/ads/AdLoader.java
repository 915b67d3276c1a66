/*
 * Parses the ad json and builds one banner per ad, running on the plain thread started by
 * AdFlipper.onFetchFinished. The root holds "status" and "data", and data is an object keyed "1"
 * to "n", each entry describing one ad. For each entry whose picture downloads, it builds an
 * ImageView sized to the screen, tags it with an AdItem and sends it to owner.handler as message
 * 100. An exception stops the remaining entries, but views already sent stay in the flipper.
 */
package com.torteren.vip.ads;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torteren.vip.data.AdItem;
import com.torteren.vip.utils.MiscUtils;

import org.json.JSONObject;

final class AdLoader implements Runnable {
	final AdFlipper owner;

	AdLoader(AdFlipper widget) {
		owner = widget;
	}

	/**
	 * Parses the downloaded json string, builds an ImageView for each ad and
	 * hands it to the flipper's handler.
	 */
	@Override
	public final void run() {
		try
		{
			owner.logDebug("content:" + owner.json);
			// A reply that is the literal text "Null" is skipped quietly; any other text that is
			// not json throws a JSONException, which is caught below.
			if(!owner.json.equals("Null"))
			{		
				JSONObject root = new JSONObject(owner.json);
				int status = root.getInt("status");
				owner.logDebug("status:" + status);
				// Any other status adds no views.
				if(status == 1)
				{
					int widthPixel = owner.context.getResources().getDisplayMetrics().widthPixels;
					int heightPixel = owner.context.getResources().getDisplayMetrics().heightPixels;
					owner.logDebug("widthPixel=" + widthPixel + "\t" + "heightPixel=" + heightPixel);
					JSONObject json = new JSONObject(root.getString("data"));
					int length = json.length();
					ImageView[] imageViewArr = new ImageView[length];
					
					// Keys are 1-based strings, so entry i lands at index i-1; a missing key
					// throws and ends the loop.
					for(int i = 1; i <= length; i++)
					{
						JSONObject children = new JSONObject(json.getString(String.valueOf(i)));
						Bitmap bitmap = MiscUtils.downloadBitmap(children.getString("adpic"));
						// Entries whose picture comes back null are skipped and their array slot
						// stays null.
						if(bitmap != null)
						{
							String name = children.getString("title");
							String recommend = children.getString("recommend");
							String logoUrl = children.getString("logo");
							int appid = children.getInt("appid");
							int linktype = children.getInt("linktype");
							String download = children.getString("download");
							String packageName = children.getString("packagename");
							
							// The logo is passed to AdItem exactly as downloaded.
							Bitmap logoBitmap = MiscUtils.downloadBitmap(logoUrl);
							imageViewArr[i-1] = new ImageView(owner.context);
							// banners are 480x60, scaled to the screen width
							if(widthPixel < heightPixel)
							{
								// Portrait example: a width of 720 gives a rate of 1.5 and a
								// 720x90 view; screens narrower than 480 get a fixed height of 60.
								double rate = (widthPixel+0.0)/480;
								if(widthPixel >= 480)
									imageViewArr[i-1].setLayoutParams(new ViewGroup.LayoutParams(widthPixel,(int)(rate*60)));
								else
									imageViewArr[i-1].setLayoutParams(new ViewGroup.LayoutParams(widthPixel,60));
							}else{
								// Landscape uses 90% of the width: a width of 1280 gives a rate of
								// 2.4 and a 1152x144 view.
								double rate = ((widthPixel*0.9)+0.0)/480;
								if(widthPixel >= 480)
									imageViewArr[i-1].setLayoutParams(new ViewGroup.LayoutParams((int)(rate*480),(int)(rate*60)));
								else
									imageViewArr[i-1].setLayoutParams(new ViewGroup.LayoutParams(widthPixel,60));
							}
							imageViewArr[i-1].setPadding(2, 2, 2, 2);
							imageViewArr[i-1].setImageBitmap(bitmap);
							imageViewArr[i-1].setScaleType(ImageView.ScaleType.FIT_CENTER);
							AdItem adItem = new AdItem(appid, linktype, download,name,recommend,logoBitmap, packageName);
							imageViewArr[i-1].setTag(adItem);
							
							// Each view gets its own Message, and 100 is the only code
							// FlipperHandler acts on.
							Message msg = new Message();
							msg.what = 100;
							msg.obj  = imageViewArr[i-1];
							owner.handler.sendMessage(msg);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Catches JSON, network and view errors alike, so the thread ends without crashing.
			e.printStackTrace();
			owner.logDebug("analysisJsonException");
		}
	}
}
