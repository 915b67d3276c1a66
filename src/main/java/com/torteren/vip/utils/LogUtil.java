/*
 * Routes the SDK's error logging through one switch: nothing is written unless
 * GEInstance.isOpenTest is true.
 */
package com.torteren.vip.utils;

import android.content.Context;
import android.util.Log;

import com.torteren.vip.main.GEInstance;

/**
 * Logs only in test mode, like every logDebug of the SDK.
 */
public class LogUtil
{
    public static void logError(String tag, String message)
    {
        if (GEInstance.isOpenTest)
        {
            Log.e(tag, message);
        }
    }

    /** The tag is the context's simple class name. */
    public static void logWithClassTag(Context context, String message)
    {
        // A MainActivity context, for example, logs under the tag "MainActivity".
        logError(context.getClass().getSimpleName(), message);
    }
}
