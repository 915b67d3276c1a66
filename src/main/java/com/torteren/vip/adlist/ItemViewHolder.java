/*
 * Holds one list row's views and an inflater; AppListAdapter creates it for a new row, fills the
 * view fields and stores it as the row's tag for reuse.
 */
package com.torteren.vip.adlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder extends RelativeLayout {
	final GEList activity;
	ImageView iconView;
	TextView nameView;
	TextView commentView;
	Button downButton;
	LayoutInflater inflater = null;
	LinearLayout linearLayout = null;


	public ItemViewHolder(GEList geList, Context context) {
		super(context);
		activity = geList;
		inflater = LayoutInflater.from(context);
	}
}
