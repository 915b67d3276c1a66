/*
 * Holds one process-wide app key, created lazily on the first getInstance call. Each later call
 * replaces the key only when it passes a non-empty one.
 */
package com.torteren.vip.utils;

import android.content.Context;

/**
 * Keeps the app key that GEInstance.initialize was given; requests send it as their token.
 */
public class TokenManager
{
    private static TokenManager instance = null;
    private String key = "";

    /** An empty key keeps the one already given. */
    public static synchronized TokenManager getInstance(Context context, String key)
    {
        if (instance == null)
        {
            instance = new TokenManager();
        }
        // A null or empty key keeps the stored one; if none was ever given, getKey returns "".
        if (key != null && key.length() > 0)
        {
            instance.key = key;
        }
        return instance;
    }

    public String getKey()
    {
        return key;
    }
}
