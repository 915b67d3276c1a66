/*
 * Parses the ad server reply held by AdFlipper into one centered text row per ad. Each row is
 * tagged with an AdItem and posted to the flipper's handler as message 200. It runs on a worker
 * thread because each ad's icon is downloaded during parsing.
 */
package com.torteren.vip.adview;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.vip.data.AdItem;
import com.torteren.vip.utils.MiscUtils;

import org.json.JSONObject;

final class AdParseRunnable implements Runnable
{
	final AdFlipper adFlipper;

	AdParseRunnable(AdFlipper adFlipper)
	{
		this.adFlipper = adFlipper;
	}

	@Override
	public final void run()
	{
		JSONObject object, itemJSONObject, dataJSONObject;
		int status, softID, linkType;
		String softName, softUrl, iconUrl, recommend, packageName;

		try
		{
			adFlipper.logDebug("content:" + adFlipper.response);
			// The literal reply "Null", any status other than 1, or any exception leaves the
			// flipper without new rows.
			if (!adFlipper.response.equals("Null"))
			{
				object = new JSONObject(adFlipper.response);
				status = object.getInt("status");
				adFlipper.logDebug("status:" + status);
				if (status == 1)
				{
					int widthPixel = adFlipper.context.getResources().getDisplayMetrics().widthPixels;
					int heightPixel = adFlipper.context.getResources().getDisplayMetrics().heightPixels;
					adFlipper.logDebug("widthPixel=" + widthPixel + "\theightPixel=" + heightPixel);
					// Scale compares the shorter screen side with 480, for example a 720 by 1280
					// screen gives 1.5.
					float sysScaleWidth = widthPixel < heightPixel ? (float) (widthPixel) / 480 : (float) (heightPixel) / 480;
					adFlipper.logDebug("sysScaleWidth=" + sysScaleWidth);

					dataJSONObject = new JSONObject(object.getString("data"));
					int length = dataJSONObject.length();

					TextView[] textViews = new TextView[length];
					LinearLayout[] linearLayouts = new LinearLayout[length];
					Drawable drawable;
					for (int i = 0; i < length; i++)
					{
						// Entries are read under the keys "1" to length, so ads must be numbered
						// from 1 without gaps. A gap throws and ends the loop, keeping the rows
						// already posted.
						itemJSONObject = new JSONObject(dataJSONObject.getString(String.valueOf(i + 1)));
						softName = itemJSONObject.getString("title");// 应用名称
						softID = itemJSONObject.getInt("appid");// 应用ID
						iconUrl = itemJSONObject.getString("logo");// ICON的下载地址
						linkType = itemJSONObject.getInt("linktype");
						softUrl = itemJSONObject.getString("download");// 应用下载的地址
						recommend = itemJSONObject.getString("recommend");// 应用推荐语
						drawable = MiscUtils.downloadDrawable(iconUrl);
						packageName = itemJSONObject.getString("packagename");// 包名

						LinearLayout linearLayout = new LinearLayout(adFlipper.context);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixel, ViewGroup.LayoutParams.WRAP_CONTENT);
						linearLayout.setLayoutParams(layoutParams);

						textViews[i] = new TextView(adFlipper.context);
						// Scaling only enlarges text: a scale of 1.5 gives size 21, while screens
						// narrower than 480 keep 14.
						if (sysScaleWidth > 1)
							textViews[i].setTextSize(14 * sysScaleWidth);
						else
							textViews[i].setTextSize(14);
						textViews[i].setBackgroundColor(adFlipper.bgColor);
						textViews[i].setTextColor(adFlipper.textColor);
						textViews[i].setGravity(Gravity.CENTER);
						// The tag carries what FlipperClickListener needs to open this ad.
						linearLayout.setTag(new AdItem(softID, linkType, softUrl, softName, recommend, MiscUtils.drawableToBitmap(drawable), packageName));
						// The icon sits to the left of the text, scaled to 40 by 40.
						textViews[i].setCompoundDrawablesWithIntrinsicBounds(MiscUtils.scaleDrawable(adFlipper.context, drawable, 40, 40), null, null, null);
						textViews[i].setText(" " + recommend);
						textViews[i].setSingleLine(true);

						linearLayout.setGravity(Gravity.CENTER);
						linearLayout.addView(textViews[i]);
						linearLayouts[i] = linearLayout;

						// Each row is posted as soon as it is built, so ads appear one at a time.
						// Rows are attached only on the UI thread, by FlipperHandler.
						Message message = new Message();
						message.what = 200;
						message.obj = linearLayout;
						adFlipper.handler.sendMessage(message);
					}

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			adFlipper.logDebug("analysisJsonException");
		}
	}
}
