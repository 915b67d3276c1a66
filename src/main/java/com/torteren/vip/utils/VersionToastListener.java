/*
 * Handles long clicks on ad views by showing a short toast with "SDK V" followed by the version
 * constant.
 */
package com.torteren.vip.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A long click on an ad view shows the SDK's version.
 */
public class VersionToastListener implements View.OnLongClickListener
{
    public static final String SDK_VERSION = "1.0";
    private final Context context;

    public VersionToastListener(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v)
    {
        Toast.makeText(context, "SDK V" + SDK_VERSION, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
