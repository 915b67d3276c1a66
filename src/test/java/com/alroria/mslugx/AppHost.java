/*
 * Gives the tests the Android and network surroundings the app expects. reset returns the SDK's
 * static fields to their start values. serve runs a local ad server on the port AdConfig.serverUrl
 * points to, and bindDownService makes bindService hand over the real DownService binder.
 * idleUntil drives the main looper until an asynchronous condition holds, and texts collects what
 * a view tree shows for assertions.
 */
package com.alroria.mslugx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mumayi.service.DownService;
import com.torteren.vip.adlist.GEList;
import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.main.ListenerManager;
import com.torteren.vip.utils.GESoftInspector;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/** What Android and the network give the app: the ad server stand-in, the bound service, the looper. */
public final class AppHost
{
    /**
     * One server for the whole JVM; serve replaces it.
     */
    private static AdServer server;

    /** Puts the SDK's static state back as a fresh start of the app has it. */
    public static void reset()
    {
        // Static fields survive between tests in the same JVM, so each test resets them to avoid
        // inheriting the last test's switches, listener, skin, download list or pending installs.
        GEInstance.isOpenTest = false;
        GEInstance.isOpenList = false;
        GEInstance.isIntegraWallOrNormalGE = false;
        GEInstance.isOpenIntegralWallScore = true;
        GEInstance.listenerManager = new ListenerManager();
        GEList.themeColor = "";
        AdConfig.downloadingUrls.clear();
        AdConfig.scoreRootPath = Environment.getExternalStorageDirectory().getPath();
        GESoftInspector.pendingApps.clear();
    }

    /** Serves the folder on port 8765, where AdConfig.serverUrl points. */
    public static void serve(File folder) throws Exception
    {
        // The old server is stopped first so port 8765 is free for the new one.
        if (server != null)
            server.stop();
        server = new AdServer(folder, 8765);
        server.start();
    }

    public static void serveDefault() throws Exception
    {
        serve(new File("target/adserver"));
    }

    /** Answers the next request that reaches the socket with the file, which it returns. */
    public static byte[] answer(ServerSocket slow, File file) throws Exception
    {
        // Reads the whole file before accepting, so the response can state its exact length.
        byte[] body = Files.readAllBytes(file.toPath());
        // Blocks until a client connects.
        Socket socket = slow.accept();
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
        out.write(body);
        // Closing the socket ends the HTTP/1.0 response. The returned bytes let a caller compare
        // what it received.
        socket.close();
        return body;
    }

    /** Android's part of bindService: the declared service, created, hands its binder in. */
    public static void bindDownService()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created through its normal lifecycle so onBind returns a working binder.
        DownService service = Robolectric.buildService(DownService.class).create().get();
        // From now on, a bindService call with this intent is connected to that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownService.class),
                new ComponentName(app, DownService.class), service.onBind(null));
    }

    /** Lets the main looper run until the condition holds, background work included. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception
    {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end)
        {
            // Runs every task queued on the main looper, including AsyncTask completions and
            // runnables posted from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            // Gives background threads time to make progress between looper passes.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The texts a view shows, depth first. */
    public static void texts(View view, List<String> out)
    {
        // Only non-empty TextViews count, so a layout with a blank label adds nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
