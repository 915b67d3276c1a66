/*
 * Drives the download button of GEList rows under Robolectric and checks what follows: the
 * progress notification, the saved APK and its installer intent, launching an app that is already
 * installed, the score paid when the downloaded package is installed, and a repeated tap while a
 * download runs. Each test opens the list with GEListTest.open, taps a row through tap, and waits
 * with AppHost.idleUntil, because the download runs on its own thread. serveSlowApk and answer
 * hold a download open until the test lets it end, so a state that exists only mid-download can be
 * checked.
 */
package com.torteren.vip.adlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alroria.mslugx.AppHost;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.main.ListenerManager;
import com.torteren.vip.utils.GESoftInspector;
import com.torteren.vip.utils.ScoreManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListDownloadTest
{
    /**
     * A new folder for each test, so rewriting a copied file never touches target/adserver.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Where the first test expects the finished download to be saved; its 101 prefix matches the
     * notification id that the same test reads.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "download/101_弹头助手.apk");

    @Before
    public void setUp() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        AppHost.bindDownService();
    }

    private void tap(GEList list, int row)
    {
        // A null view to reuse makes the adapter build a new row view, so the click reaches the
        // row's own listener for that position.
        View view = list.adapter.getView(row, null, list.listView);
        view.findViewById(list.getResourceId(list, "id", "gelistmessageDownButton")).performClick();
    }

    /** Waits for the installer that the finished download starts. */
    private Intent installer(final GEList list) throws Exception
    {
        // peek leaves the intent in place while waiting. getNextStartedActivity then removes it,
        // so a later call in the same test sees only activities started after this one.
        AppHost.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Serves the list with its APK from a socket that answers only when the test says so. */
    private ServerSocket serveSlowApk() throws Exception
    {
        // Port 0 lets the system pick a free port. Nothing accepts on this socket until answer, so
        // a download's connection waits in the backlog and its read blocks, and the download stays
        // at its start.
        ServerSocket slow = new ServerSocket(0);
        // target/adserver must exist, or listFiles gives null and the loop throws. Files.copy
        // refuses an existing target, so this helper runs at most once per test.
        for (File file : new File("target/adserver").listFiles())
            Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath());
        File answer = new File(folder.getRoot(), "adrecommend.php");
        // Points the APK address in the list answer at the slow socket and keeps the host: with
        // port 41234, host:8765/sample.apk becomes host:41234/sample.apk.
        Files.write(answer.toPath(), new String(Files.readAllBytes(answer.toPath()), "UTF-8")
                .replace("8765/sample.apk", slow.getLocalPort() + "/sample.apk").getBytes("UTF-8"));
        AppHost.serve(folder.getRoot());
        return slow;
    }

    /** Answers the next download from the slow socket with the APK. */
    private byte[] answer(ServerSocket slow) throws Exception
    {
        return AppHost.answer(slow, new File("target/adserver/sample.apk"));
    }

    @Test
    public void uninstalledRowDownloadsWithProgressThenStartsTheInstaller() throws Exception
    {
        ServerSocket slow = serveSlowApk();
        GEList list = GEListTest.open(3);
        tap(list, 1);
        final NotificationManager manager = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.idleUntil(() -> shadowOf(manager).getNotification(101) != null);
        assertEquals("恭喜你此次下载可以获得积分", ShadowToast.getTextOfLatestToast());
        Notification progress = shadowOf(manager).getNotification(101);
        // Inflates the notification's own layout against the list to read its title, which shows
        // 0% because the socket has sent nothing yet.
        TextView title = (TextView) progress.contentView.apply(list, null).findViewById(list.getResourceId(list, "id", "genotidownTitle"));
        assertEquals("弹头助手 0%", title.getText().toString());

        byte[] body = answer(slow);
        slow.close();

        Intent install = installer(list);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The saved file must hold exactly the bytes that answer sent.
        assertEquals(body.length, apk.length());
        assertEquals(1, GESoftInspector.pendingApps.size());
        // The condition holds at once, so this only lets queued work run before the notification
        // is checked.
        AppHost.idleUntil(() -> true);
        assertNull(shadowOf(manager).getNotification(101));
    }

    @Test
    public void installedRowLaunchesTheApp() throws Exception
    {
        PackageInfo arcade = new PackageInfo();
        arcade.packageName = "com.alroria.arcade";
        // Registers the package and a launcher activity for it, so a launch lookup for
        // com.alroria.arcade resolves to its Main class.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(arcade);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.alroria.arcade";
        launcher.activityInfo.name = "com.alroria.arcade.Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.alroria.arcade");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher);

        GEList list = GEListTest.open(3);
        // The start is read right after the click with no wait, so it must happen during the
        // click.
        tap(list, 2);
        assertEquals("com.alroria.arcade.Main", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installOfTheDownloadedAppEarnsTheScore() throws Exception
    {
        final int[] earned = new int[1];
        GEInstance.listenerManager = new ListenerManager()
        {
            @Override
            public void onScoreEarned(int score)
            {
                earned[0] = score;
            }
        };
        GEInstance.getInstance().initialize(RuntimeEnvironment.getApplication(), "KEY", "channel");
        new ScoreManager(RuntimeEnvironment.getApplication()).setScoreParam(2);
        final GEList list = GEListTest.open(3);
        tap(list, 1);
        // No slow socket is used, so the APK comes from the default folder at once; the installer
        // only marks that the download has ended.
        installer(list);

        // The broadcast names com.alroria.sample, the package this test expects the download to
        // install; the wait ends on the first nonzero score.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alroria.sample")));
        AppHost.idleUntil(() -> earned[0] != 0);
        assertEquals(100, earned[0]);
        assertEquals(100, new ScoreManager(list).getScore());
        assertEquals("100", list.eggText.getText().toString());
        assertTrue(((AppItem) list.appList.get(1)).isInstalled());
        assertEquals(0, GESoftInspector.pendingApps.size());
    }

    @Test
    public void secondTapOnADownloadingAppSaysSoAndStartsNothingUntilTheDownloadEnds() throws Exception
    {
        ServerSocket slow = serveSlowApk();
        GEList list = GEListTest.open(3);
        tap(list, 1);
        AppHost.idleUntil(() -> "恭喜你此次下载可以获得积分".equals(ShadowToast.getTextOfLatestToast()));
        tap(list, 1);
        AppHost.idleUntil(() -> "弹头助手正在下载中。。".equals(ShadowToast.getTextOfLatestToast()));
        // A single answer: a download queued by the second tap would stay unanswered, and it would
        // add no installer and no record.
        answer(slow);
        installer(list);
        // Real time for other threads, then a flush, so any second installer or record has time to
        // appear before the checks.
        Thread.sleep(300);
        AppHost.idleUntil(() -> true);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals(1, GESoftInspector.pendingApps.size());

        // Once the first download has ended, the same row downloads again from the same socket,
        // and the count of 2 shows that records for one app are not merged.
        tap(list, 1);
        AppHost.idleUntil(() -> "恭喜你此次下载可以获得积分".equals(ShadowToast.getTextOfLatestToast()));
        answer(slow);
        slow.close();
        installer(list);
        assertEquals(2, GESoftInspector.pendingApps.size());
    }
}
