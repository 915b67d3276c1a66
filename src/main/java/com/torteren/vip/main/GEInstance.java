/*
 * Runs the SDK as a singleton over static state. initialize must come first: it stores the host
 * context, fills AdConfig with the encoded app key and channel, the app version and the Wi-Fi MAC,
 * stores the key in TokenManager, and registers GESoftInspector for package installs. The load and
 * show methods then start the push ad, pop ad and offer wall from that stored context.
 * unRegisterReceiver and unbindService release what initialize and the downloads set up.
 */
package com.torteren.vip.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.mumayi.service.DownService;
import com.torteren.vip.adinfo.GESingleInfo;
import com.torteren.vip.adlist.GEList;
import com.torteren.vip.adpush.NotifyPushTask;
import com.torteren.vip.config.AdConfig;
import com.torteren.vip.utils.GESoftInspector;
import com.torteren.vip.utils.TokenManager;

import java.net.URLEncoder;

/**
 * The SDK's entry: initialize it once with the host's context, then load and show the ads.
 */
public class GEInstance
{
    /**
     * Gates all of LogUtil's output.
     */
    public static boolean isOpenTest = false;
    /** When true, ad taps open the offer-wall list instead of the ad. */
    public static boolean isOpenList = false;
    /** Set by ads outside the list, so their installs earn score even with the wall's score off. */
    public static boolean isIntegraWallOrNormalGE = false;
    public static boolean isOpenIntegralWallScore = true;
    public static boolean isShowRemindScore = true;
    /**
     * Lets worker threads, such as GESoftInspector's reward thread, post UI work to the main
     * thread.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Hosts replace this to receive score and info-ad callbacks.
     */
    public static ListenerManager listenerManager = new ListenerManager();

    private static GEInstance instance = null;
    /**
     * Static, so the static loadListAd can use it; it stays null until initialize runs.
     */
    private static Context context = null;
    private GESoftInspector softInspector = null;
    private GESingleInfo popInfo = null;

    public static synchronized GEInstance getInstance()
    {
        if (instance == null)
        {
            instance = new GEInstance();
        }
        return instance;
    }

    public void initialize(Context context, String appKey, String channel)
    {
        // Stored before anything else, because the steps below and the later load methods all use
        // it.
        GEInstance.context = context;
        try
        {
            // The key and channel are URL-encoded, so characters such as "&" or spaces cannot
            // break the query string appended to every request.
            AdConfig.queryParams = "appkey=" + URLEncoder.encode(appKey, "UTF-8") + "&channel=" + URLEncoder.encode(channel, "UTF-8");
            AdConfig.versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            AdConfig.wifiMac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AdConfig.scoreRootPath = Environment.getExternalStorageDirectory().getPath();
        // Only stores the app key; the returned manager is not kept here.
        TokenManager.getInstance(context, appKey);

        // Kept in a field so unRegisterReceiver can unregister this same receiver.
        softInspector = new GESoftInspector();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a "package:" data URI, and a filter without this scheme does
        // not match them.
        filter.addDataScheme("package");
        context.registerReceiver(softInspector, filter);
    }

    public void setTestMode(boolean isTest)
    {
        isOpenTest = isTest;
    }

    /** Fetches the push ad and posts it as a notification. */
    public void loadPushAd()
    {
        new NotifyPushTask(context).execute();
    }

    public void setNotificationIcon(int iconId)
    {
        AdConfig.notifyIconId = iconId;
    }

    /** Starts loading the pop ad; showPopGe shows it once loaded. */
    public void loadGEPop()
    {
        // openImageLoader returns the info object itself, so the chained result can be executed
        // and kept for showPopGe.
        popInfo = new GESingleInfo(context).openImageLoader(true);
        popInfo.execute();
    }

    public void showPopGe(Context activity)
    {
        // Does nothing if loadGEPop has not run yet.
        if (popInfo != null)
        {
            popInfo.useNormalScreen(true);
        }
    }

    /** Opens the offer-wall list. */
    public static void loadListAd()
    {
        // Uses the context given to initialize, not a caller's activity.
        context.startActivity(new Intent(context, GEList.class));
    }

    /** "blue", "red", "black" or "green". */
    public static void setListSkin(String color)
    {
        GEList.themeColor = color;
    }

    public void unbindService(Context context)
    {
        context.stopService(new Intent(context, DownService.class));
    }

    public void unRegisterReceiver(Context context)
    {
        // Fails if initialize has not registered the receiver first.
        context.unregisterReceiver(softInspector);
    }
}
