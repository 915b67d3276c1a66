/*
 * Checks the screen that a pushed app ad opens. loadPushAd posts one notification whose content
 * intent starts GELaunchNotify, which shows a dialog with the app's details and a download button.
 * The imageType extra decides which screenshots the dialog shows. Each test resets AppHost and
 * serves the default folder itself, and only the download test binds the download service.
 */
package com.torteren.vip.adpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alroria.mslugx.AppHost;
import com.alroria.mslugx.R;
import com.torteren.vip.main.GEInstance;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GELaunchNotifyTest
{
    @Test
    public void notificationTapOpensTheDialogWhoseButtonDownloads() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        AppHost.bindDownService();
        Application app = RuntimeEnvironment.getApplication();
        GEInstance.getInstance().initialize(app, "KEY", "channel");
        GEInstance.getInstance().loadPushAd();
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification comes after loading from the server, so the test waits for exactly one.
        AppHost.idleUntil(() -> shadowOf(manager).size() == 1);

        // Starts the activity with the intent saved in the notification's PendingIntent, the one a
        // tap on the notification would send.
        GELaunchNotify notify = Robolectric.buildActivity(GELaunchNotify.class,
                shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent()).setup().get();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<String>();
        AppHost.texts(dialog.getWindow().getDecorView(), texts);
        // The dialog's texts, in the order AppHost.texts collects them from its view tree.
        assertEquals("[弹头助手 V1.0, 2.5M, 下载, 关卡攻略与秘籍, 收录全部关卡的攻略、隐藏道具位置与通关秘籍。]", texts.toString());

        // The button downloads from the default folder, and the installer intent is started from
        // the activity.
        dialog.findViewById(R.id.geInfoScreenButton).performClick();
        AppHost.idleUntil(() -> shadowOf(notify).peekNextStartedActivity() != null);
        assertEquals("恭喜你此次下载可以获得积分", ShadowToast.getTextOfLatestToast());
        assertEquals("application/vnd.android.package-archive", shadowOf(notify).getNextStartedActivity().getType());

        // Dismissing the dialog must finish the activity; the flush lets that happen before the
        // check.
        dialog.dismiss();
        AppHost.idleUntil(() -> true);
        assertTrue(notify.isFinishing());
    }

    private static Intent push(String imageType, String shot1)
    {
        // The same extras on every call except imageType and the address of the first screenshot,
        // with the icon and second screenshot on port 8765.
        return new Intent(RuntimeEnvironment.getApplication(), GELaunchNotify.class).putExtra("softName", "弹头助手")
                .putExtra("iconUrl", "http://localhost:8765/logo.png").putExtra("imageType", imageType)
                .putExtra("softImageUrl1", shot1).putExtra("softImageUrl2", "http://localhost:8765/shot2.png");
    }

    @Test
    public void screenshotsLoadWhileTheScreenShowsItsProgress() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        ServerSocket slow = new ServerSocket(0);
        // The first screenshot comes from a socket that has not answered yet.
        Robolectric.buildActivity(GELaunchNotify.class, push("1", "http://localhost:" + slow.getLocalPort() + "/shot1.png")).setup();
        // No dialog is shown while that screenshot is outstanding.
        assertNull(ShadowDialog.getLatestDialog());

        AppHost.answer(slow, new File("target/adserver/shot1.png"));
        slow.close();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // After the answer the dialog appears, and imageType "1" shows the first horizontal image.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.geInfoHorizontalImage1).getVisibility());
    }

    @Test
    public void unknownImageTypeShowsTheDialogWithoutScreenshots() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        // A missing imageType and "3" must both show the dialog without either image view, even
        // though the first screenshot is available.
        for (String type : new String[] { null, "3" })
        {
            Robolectric.buildActivity(GELaunchNotify.class, push(type, "http://localhost:8765/shot1.png")).setup();
            // isShowing matters on the second pass: the dialog dismissed in the first pass stays
            // the latest until the new one exists, so a plain null check would pass at once.
            AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.geInfoHorizontalImage1).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.geInfoVerticalImage1).getVisibility());
            dialog.dismiss();
        }
    }
}
