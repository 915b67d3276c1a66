/*
 * Adapts the parsed GEDumutipleInfo list to ListView rows; each row shows an entry's icon, name
 * and comment and starts that entry's download when its container is clicked.
 */
package com.torteren.vip.adinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.vip.utils.MiscUtils;

import java.util.List;

public class MultipleInfoAdapter extends BaseAdapter {
	final GEDumutipleInfo	owner;
	Context context = null;
	private List infos = null;

	public MultipleInfoAdapter(GEDumutipleInfo geDumutipleInfo, Context context, List updateList) {
		super();
		owner = geDumutipleInfo;
		this.context = context;
		infos = updateList;
	}

	private int getResourceId(Context context, String type, String name) {
		return MiscUtils.getResourceId(context, type, name);
	}

	/**
	 * infos must be non-null; showListScreen builds this adapter only for a non-empty list.
	 */
	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return infos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call, so the view argument is not reused; the holder is only
	 * stored as the tag.
	 */
	public View getView(int position, View view, ViewGroup viewGroup) {
		GEDumutipleInfo updateInfo = (GEDumutipleInfo) infos.get(position);
		MultipleViewHolder holder = new MultipleViewHolder(this, context);
		view = holder.inflater.inflate(getResourceId(context, "layout", "mobile7_ge_infodumultiple"), viewGroup, false);

		holder.icon = (ImageView) view.findViewById(getResourceId(context, "id", "geInfoMultipleIcon"));
		holder.icon.setBackgroundDrawable(new BitmapDrawable(updateInfo.getSoftIcon()));
		holder.title = (TextView) view.findViewById(getResourceId(context, "id", "geInfoMultipleName"));
		holder.title.setText(updateInfo.getSoftName());
		holder.comment = (TextView) view.findViewById(getResourceId(context, "id", "geInfoMultipleComm"));
		holder.comment.setText(updateInfo.getSoftComment());
		holder.container = (LinearLayout) view.findViewById(getResourceId(context, "id", "geInfoMultiple"));
		holder.container.setFocusable(false);
		// Container clicks go to MultipleDownloadClickListener, which, unlike
		// MultipleItemClickListener, does not set GEInstance.isIntegraWallOrNormalGE.
		holder.container.setOnClickListener(new MultipleDownloadClickListener(this, updateInfo));
		view.setTag(holder);
		return view;
	}
}
