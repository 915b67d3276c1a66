/*
 * Holds the LayoutInflater and the widgets of one ad row; the adapter builds one per getView call
 * and stores it as that row's tag.
 */
package com.torteren.vip.adinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MultipleViewHolder extends RelativeLayout {
    final MultipleInfoAdapter	owner;
    LayoutInflater			inflater	= null;
    ImageView				icon;
    TextView				title;
    TextView				comment;
    LinearLayout			container	= null;

    public MultipleViewHolder(MultipleInfoAdapter multipleInfoAdapter, Context context) {
	super(context);
	owner = multipleInfoAdapter;
	inflater = LayoutInflater.from(context);
    }
}
