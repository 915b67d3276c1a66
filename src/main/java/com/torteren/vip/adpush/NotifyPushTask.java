/*
 * Fetches one recommended app from the ad server in the background and posts it as a notification
 * whose tap opens GELaunchNotify. onPreExecute creates the Notification on the UI thread.
 * doInBackground then fills it from the server's JSON through fetchPushContent and
 * buildNotification. onPostExecute posts it only when that call returned true. The notification
 * object is shared across all three steps.
 */
package com.torteren.vip.adpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.MiscUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyPushTask extends AsyncTask
{
	private Context context;

	private NotificationManager notificationManager;
	private Notification notification;

	public NotifyPushTask(Context context)
	{
		this.context = context;
	}

	/**
	 * Keeps a counter in the "spname" preferences under "geNotifyID", so each push gets a new id
	 * instead of replacing the last one. The first call stores and returns 50000, and the next
	 * returns 50001.
	 */
	private int createNotifyId()
	{
		int id = context.getSharedPreferences("spname", Context.MODE_PRIVATE).getInt("geNotifyID", 49999);
		context.getSharedPreferences("spname", Context.MODE_PRIVATE).edit().putInt("geNotifyID", id + 1).commit();
		id += 1;
		return id;
	}

	private void logDebug(String debugString)
	{
		if (GEInstance.isOpenTest)
		{
			Log.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1, getClass().toString().length()), debugString);
		}
	}

	/**
	 * Returns true only when content is JSON with status 1 and a data entry "1" holding every
	 * field read below. The literal "Null", a parse failure, any other status or a missing field
	 * all return false.
	 */
	private boolean buildNotification(String content, Notification notification)
	{
		logDebug("content:" + content);
		if (!content.equals("Null"))
		{
			JSONObject object;
			int status;
			try
			{
				object = new JSONObject(content);
				status = object.getInt("status");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return false;
			}
			logDebug("status:" + status);
			if (status == 1)
			{
				try
				{
					JSONObject dataJSONObject = new JSONObject(object.getString("data"));
					JSONObject itemJSONObject = new JSONObject(dataJSONObject.getString("1"));
					String packageName = itemJSONObject.getString("packagename");
					int softID = itemJSONObject.getInt("appid");
					String iconUrl = itemJSONObject.getString("logo");
					// The icon is downloaded here on the worker thread, before the remaining
					// fields are read.
					Bitmap smallIcon = MiscUtils.downloadBitmap(iconUrl);
					String softName = itemJSONObject.getString("title");
					logDebug("softName=" + softName);
					String softUrl = itemJSONObject.getString("download");
					String softComm = itemJSONObject.getString("recommend");
					String softVersion = itemJSONObject.getString("versionname");
					// softsize is read with get and String.valueOf, so either a number or a string
					// is accepted.
					String softSize = String.valueOf(itemJSONObject.get("softsize"));
					String softIntroduce = itemJSONObject.getString("content");
					String imageType = itemJSONObject.getString("imgtype");
					JSONObject imageJSONObject = new JSONObject(itemJSONObject.getString("appimage"));
					String imageUrls[] = new String[] {imageJSONObject.getString("img1"), imageJSONObject.getString("img2")};

					// These extra keys must match the ones GELaunchNotify.onCreate reads.
					Intent intent = new Intent(context, GELaunchNotify.class);

					intent.putExtra("iconUrl", iconUrl);
					intent.putExtra("softName", softName);
					intent.putExtra("softComm", softComm);
					intent.putExtra("softUrl", softUrl);
					intent.putExtra("packageName", packageName);
					intent.putExtra("softID", softID);
					intent.putExtra("softVersion", softVersion);
					intent.putExtra("softSize", softSize);
					intent.putExtra("softIntroduce", softIntroduce);
					intent.putExtra("imageType", imageType);
					intent.putExtra("softImageUrl1", imageUrls[0]);
					intent.putExtra("softImageUrl2", imageUrls[1]);

					PackageManager manager = context.getPackageManager();
					notification.tickerText = softComm;

					notification.contentView = new RemoteViews(context.getPackageName(), MiscUtils.getResourceId(context, "layout", "mobile7_ge_notiwatch"));
					notification.contentView.setTextViewText(MiscUtils.getResourceId(context, "id", "genotiwatchTitle"), softName);
					// The notice line names the host app, taken from its application label.
					notification.contentView.setTextViewText(MiscUtils.getResourceId(context, "id", "genotiwatchNotice"), "(" + manager.getApplicationLabel(context.getApplicationInfo()) + "推荐)");
					notification.contentView.setTextViewText(MiscUtils.getResourceId(context, "id", "genotiwatchComm"), softComm);
					// The post time, truncated to int, serves as request code so that pushes made
					// at different times get separate PendingIntents. FLAG_CANCEL_CURRENT replaces
					// one with the same code, so its extras are current.
					notification.contentIntent = PendingIntent.getActivity(context, (int) notification.when, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					// Without a downloaded icon, the default icon drawable is converted to a
					// bitmap for the RemoteViews.
					if (smallIcon != null)
						notification.contentView.setImageViewBitmap(MiscUtils.getResourceId(context, "id", "genotiwatchIcon"), smallIcon);
					else
						notification.contentView.setImageViewBitmap(MiscUtils.getResourceId(context, "id", "genotiwatchIcon"), MiscUtils.drawableToBitmap(context.getResources().getDrawable(AdConfig.defaultIconResId)));
					return true;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					logDebug("analysisPushJson:JSONException");
					return false;
				}
			}
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Runs on the worker thread. It posts to adpush.php with the configured query parameters and
	 * no form fields.
	 */
	protected Boolean fetchPushContent(Void... voids)
	{
		String requestUrl = AdConfig.serverUrl + "adpush.php?" + AdConfig.queryParams;
		String contentString = MiscUtils.postForm(context, requestUrl, null, null);

		return buildNotification(contentString, notification);
	}

	protected void showNotification(Boolean result)
	{
		// A new id is consumed only for notifications that are actually shown.
		if (result)
			notificationManager.notify(createNotifyId(), notification);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return fetchPushContent();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showNotification((Boolean) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Set up here on the UI thread, so the notification exists before doInBackground starts
		// filling it.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = AdConfig.defaultIconResId;
		notification.when = System.currentTimeMillis();
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}

}
