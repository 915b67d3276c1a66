/*
 * Shows an info dialog for one recommended app, built from the intent extras a push notification
 * supplies. onCreate shows a spinner and reads the extras into fields. A background thread then
 * downloads the two screenshots and the icon into images and smallIcon, and posts showSingleScreen
 * to the UI thread. The dialog's button hands those fields to a download task, and dismissing the
 * dialog finishes the activity. When list mode is on in GEInstance, none of this happens and the
 * list ad is loaded instead.
 */
package com.torteren.vip.adpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.MiscUtils;
import com.torteren.vip.utils.VersionToastListener;

public class GELaunchNotify extends Activity
{

	private int getResourceId(Context context, String type, String id)
	{
		return MiscUtils.getResourceId(context, type, id);
	}

	private String iconUrl;
	/**
	 * Package-private because DownloadClickListener reads them when its button is clicked.
	 */
	String softName, softComm, softUrl, packageName;
	int softId;
	private String softVersion, softSize, softIntroduce, imageType;
	/**
	 * Slot 0 and slot 1 pair a screenshot URL with the bitmap downloaded from it. The worker
	 * thread in onCreate fills them, and showSingleScreen reads them afterwards.
	 */
	private String imageUrls[] = new String[2];
	private Bitmap images[] = new Bitmap[2];
	private Bitmap smallIcon = null;
	private AlertDialog dialog = null;

	private void logDebug(String debugString)
	{
		if (GEInstance.isOpenTest)
		{
			// The log tag is the class name after the last dot, for example "GELaunchNotify" for
			// this class.
			Log.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1, getClass().toString().length()), debugString);
		}
	}

	/**
	 * Must run on the UI thread after the downloads have finished, since it reads images and
	 * smallIcon and builds views.
	 */
	public void showSingleScreen()
	{
		logDebug("showSingleScreen()");
		View layoutView = View.inflate(this, getResourceId(this, "layout", "mobile7_ge_infoscreen"), null);
		ImageView firstImage = null;
		ImageView secondImage = null;
		ImageView iconImageView = (ImageView) layoutView.findViewById(getResourceId(this, "id", "geInfoScreenIcon"));
		TextView nameTextView = (TextView) layoutView.findViewById(getResourceId(this, "id", "geInfoScreenName"));
		TextView sizeTextView = (TextView) layoutView.findViewById(getResourceId(this, "id", "geInfoScreenSize"));
		Button confirmButton = (Button) layoutView.findViewById(getResourceId(this, "id", "geInfoScreenButton"));
		TextView topcommTextView = (TextView) layoutView.findViewById(getResourceId(this, "id", "geInfoScreenTitle"));
		TextView descTextView = (TextView) layoutView.findViewById(getResourceId(this, "id", "geInfoScreenDescription"));

		logDebug("imageType=" + imageType);
		// "1" shows the horizontal screenshots, "2" the vertical ones
		if ("1".equals(imageType))
		{
			firstImage = (ImageView) layoutView.findViewById(getResourceId(this, "id", "geInfoHorizontalImage1"));
			secondImage = (ImageView) layoutView.findViewById(getResourceId(this, "id", "geInfoHorizontalImage2"));
		}
		else if ("2".equals(imageType))
		{
			firstImage = (ImageView) layoutView.findViewById(getResourceId(this, "id", "geInfoVerticalImage1"));
			secondImage = (ImageView) layoutView.findViewById(getResourceId(this, "id", "geInfoVerticalImage2"));
		}

		// Any imageType other than "1" or "2" leaves firstImage null, so both screenshot blocks
		// are skipped and the image views stay as the layout defines them.
		if (firstImage != null)
		{
			firstImage.setVisibility(View.VISIBLE);
			secondImage.setVisibility(View.VISIBLE);
		}
		if (images != null && firstImage != null)
		{
			// Each view falls back to the other bitmap, so a single downloaded screenshot fills
			// both views. With neither bitmap present, both views get no background.
			if (images[0] != null && firstImage != null)
				firstImage.setBackgroundDrawable(MiscUtils.bitmapToDrawable(images[0]));
			else if (images[1] != null)
				firstImage.setBackgroundDrawable(MiscUtils.bitmapToDrawable(images[1]));

			if (images[1] != null && secondImage != null)
				secondImage.setBackgroundDrawable(MiscUtils.bitmapToDrawable(images[1]));
			else if (images[0] != null)
				secondImage.setBackgroundDrawable(MiscUtils.bitmapToDrawable(images[0]));
		}

		// A null icon, meaning the download gave nothing, falls back to the default icon resource.
		if (smallIcon == null)
			iconImageView.setBackgroundDrawable(this.getResources().getDrawable(AdConfig.defaultIconResId));
		else
			iconImageView.setImageBitmap(smallIcon);
		iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// For example, name "Foo" with version "1.2" shows "Foo V1.2", and a size of "12" shows
		// "12M".
		nameTextView.setText(softName + " V" + softVersion);
		nameTextView.setOnLongClickListener(new VersionToastListener(this));
		sizeTextView.setText(softSize + "M");
		topcommTextView.setText(softComm);
		descTextView.setText(softIntroduce);

		// Zero spacing lets the inflated layout fill the dialog.
		dialog = new AlertDialog.Builder(this).create();
		dialog.setView(layoutView, 0, 0, 0, 0);
		dialog.show();
		// Dismissing the dialog finishes this activity, so the spinner underneath is not left on
		// screen.
		dialog.setOnDismissListener(new NotifyDismissListener(this));

		// smallIcon may still be null here; the download task gets it as is.
		confirmButton.setOnClickListener(new DownloadClickListener(this, smallIcon));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(this);
		setContentView(progressBar);

		// In list mode the extras are ignored and the spinner stays as the content.
		if (!GEInstance.isOpenList)
		{
			Intent intent = getIntent();
			Bundle basket = intent.getExtras();
			this.iconUrl = basket.getString("iconUrl");
			softName = basket.getString("softName");
			softComm = basket.getString("softComm");
			softUrl = basket.getString("softUrl");
			packageName = basket.getString("packageName");
			// softID defaults to 0 when the extra is absent.
			softId = intent.getIntExtra("softID", 0);

			softVersion = basket.getString("softVersion");
			softSize = basket.getString("softSize");
			softIntroduce = basket.getString("softIntroduce");
			imageType = basket.getString("imageType");
			imageUrls[0] = basket.getString("softImageUrl1");
			imageUrls[1] = basket.getString("softImageUrl2");

			// The pictures load off the main thread; the progress shows until the dialog does.
			new Thread()
			{
				@Override
				public void run()
				{
					// Downloads run one after another: both screenshots first, then the icon.
					for (int j = 0; j < imageUrls.length; j++)
						images[j] = MiscUtils.downloadBitmap(imageUrls[j]);
					smallIcon = MiscUtils.downloadBitmap(iconUrl);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Skips the dialog when the activity is already finishing by the time
							// the downloads end.
							if (!isFinishing())
								showSingleScreen();
						}
					});
				}
			}.start();
		}
		else
			GEInstance.loadListAd();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
