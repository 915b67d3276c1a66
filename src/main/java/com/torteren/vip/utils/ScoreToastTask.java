/*
 * Shows a short centered toast only when GEInstance.isShowRemindScore is set.
 * MiscUtils.showScoreToast posts it to the UI handler so other threads can request it.
 */
package com.torteren.vip.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.torteren.vip.main.GEInstance;

final class ScoreToastTask implements Runnable
{
    private final Context context;
    private final String message;

    ScoreToastTask(Context context, String text)
    {
        this.context = context;
        this.message = text;
    }

    @Override
    public final void run()
    {
        if (GEInstance.isShowRemindScore)
        {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
