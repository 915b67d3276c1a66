/*
 * Binds the activity's shared app list to ListView rows, reusing each row's views through a holder
 * stored in the view tag. getView refreshes the header score, fills the icon, name, recommendation
 * and button label from the AppItem at that position, and attaches new button and row click
 * listeners bound to that position. The list is the same object the message handler adds to, so
 * additions show once notifyDataSetChanged runs.
 */
package com.torteren.vip.adlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.vip.main.GEInstance;

import java.util.List;

/**
 * 处理ListView中各view逻辑
 */
final class AppListAdapter extends BaseAdapter {

	final GEList activity;
	/**
	 * Same list object as GEList.appList; entries are AppItem and are cast on every read.
	 */
	private List apps;

	public AppListAdapter(GEList act, List list) {
		activity = act;
		apps = list;
	}

	public final AppItem getApp(int position) {
		return (AppItem) apps.get(position);
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every row bind also rewrites the header score, so the count follows score changes
		// whenever the list redraws.
		if (activity.eggText != null) {
			activity.eggText.setText(String.valueOf(activity.integralManager.getScore()));
		}
		
			// Multiplier applied to each app's egg value in the button label.
			float score = activity.integralManager.getScoreParam();
		
		ItemViewHolder itemContainer;
		// First use of a row: inflate the row layout, find its views by resource name and keep
		// them in a holder set as the tag; recycled rows take the holder back from the tag.
		if (convertView == null) {
			itemContainer = new ItemViewHolder(activity, activity);
			View messageView = itemContainer.inflater.inflate(
					activity.getResourceId(activity, "layout",
							"mobile7_ge_listmessage"), parent, false);
			itemContainer.iconView = (ImageView) messageView
					.findViewById(activity.getResourceId(activity, "id",
							"gelistmessageIcon"));
			itemContainer.nameView = (TextView) messageView
					.findViewById(activity.getResourceId(activity, "id",
							"gelistmessageName"));
			itemContainer.commentView = (TextView) messageView
					.findViewById(activity.getResourceId(activity, "id",
							"gelistmessageComm"));
			itemContainer.downButton = (Button) messageView
					.findViewById(activity.getResourceId(activity, "id",
							"gelistmessageDownButton"));
			messageView.setTag(itemContainer);
			convertView = messageView;

		} else {
			itemContainer = (ItemViewHolder) convertView.getTag();
		}

		// 处理应用图标显示，图标未加载时使用系统默认图标
		if (getApp(position).getIcon() == null) {
			Drawable drawable = activity.getResources().getDrawable(
					android.R.drawable.sym_def_app_icon);
			itemContainer.iconView.setBackgroundDrawable(drawable);
		} else {
			itemContainer.iconView
					.setBackgroundDrawable(getApp(position).getIcon());
		}

		itemContainer.nameView.setText(getApp(position).getTitle());
		itemContainer.commentView.setText(getApp(position).getRecommend());
		if (getApp(position).isInstalled()) {
			itemContainer.downButton.setText("已安装");
		} else {
			
				// With the score wall on, the label is send type, the fixed text, the product cast
				// to int, then the unit; for example a multiplier of 1.5 and egg 7 gives 10.5,
				// shown as 10.
				if (GEInstance.isOpenIntegralWallScore) {
					itemContainer.downButton.setText(getApp(position).getSendType()
							+ "送" + (int) (score * getApp(position).getScore())
							+ getApp(position).getButtonUnit());
				} else {
					itemContainer.downButton.setText("立即下载");
				}
			
		}

		// Listeners are replaced on each bind, so their position always matches the row as last
		// drawn.
		itemContainer.downButton
				.setOnClickListener(new DownloadClickListener(this, position));

		itemContainer.downButton.setFocusable(false);
		itemContainer.linearLayout = (LinearLayout) convertView
				.findViewById(activity.getResourceId(activity, "id",
						"gelistmessageLinear"));
		itemContainer.linearLayout.setFocusable(false);
		itemContainer.linearLayout.setOnClickListener(new RowClickListener(this,
				position));
		return convertView;
	}

	
}
