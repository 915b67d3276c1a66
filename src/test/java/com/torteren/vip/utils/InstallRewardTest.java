/*
 * Checks two edge cases of the install reward. A package-added broadcast for a package other than
 * the pending download leaves the pending record and the score untouched. MiscUtils.postForm gives
 * the string "Null" when nothing answers.
 */
package com.torteren.vip.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alroria.mslugx.AppHost;
import com.torteren.vip.main.GEInstance;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallRewardTest
{
    @Test
    public void otherPackageThanThePendingDownloadEarnsNothing() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        Application app = RuntimeEnvironment.getApplication();
        GEInstance.getInstance().initialize(app, "KEY", "channel");
        File download = new File(Environment.getExternalStorageDirectory(), "download/101_sample.apk");
        // The download folder may not exist yet, and Files.copy creates no parent folders.
        download.getParentFile().mkdirs();
        Files.copy(new File("target/adserver/sample.apk").toPath(), download.toPath());
        // Record 101 names the file copied above.
        GESoftInspector.pendingApps.add(new DownloadRecord(101, download.getName()));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alroria.other")));
        // A sleep and then a flush, so handling of the broadcast can end, even off the main
        // thread, before the checks.
        Thread.sleep(300);
        AppHost.idleUntil(() -> true);
        assertEquals(1, GESoftInspector.pendingApps.size());
        assertEquals(0, new ScoreManager(app).getScore());
    }

    @Test
    public void postFormAnswersNullWhenTheServerIsDown()
    {
        // Nothing is expected to listen on port 1, so the connection fails and the method returns
        // the text "Null", not null.
        assertEquals("Null", MiscUtils.postForm(RuntimeEnvironment.getApplication(), "http://localhost:1/adinstall.php", null, null));
    }
}
