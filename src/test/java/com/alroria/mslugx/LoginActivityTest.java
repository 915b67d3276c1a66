/*
 * Starts LoginActivity against the local ad server and checks the host app's behaviour. It checks
 * its buttons and push notification, the pop-ad dialog on every resume, and the VIP button's
 * alternation between pop ad and emulator. It also checks the help screens, the offer wall's blue
 * skin, and that shutdown releases the install receiver and stops the download service. Each test
 * starts from reset static state and waits for the first dialog, so the pop ad is already showing
 * when the test body runs.
 */
package com.alroria.mslugx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.alroria.emulator.MainActivity;
import com.mumayi.service.DownService;
import com.torteren.vip.adlist.GEList;
import com.torteren.vip.utils.GESoftInspector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void launch() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        // Setup is not done until the asynchronously loaded pop ad has shown its dialog.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    }

    private List<String> texts(Dialog dialog)
    {
        List<String> texts = new ArrayList<String>();
        AppHost.texts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void launchShowsButtonsAndPostsThePushAd() throws Exception
    {
        List<String> screen = new ArrayList<String>();
        AppHost.texts(activity.findViewById(android.R.id.content), screen);
        // Order follows the view tree, depth first.
        assertEquals("[BT, 帮助, 指南, VIP]", screen.toString());

        final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push ad arrives asynchronously, so the test waits for exactly one notification.
        AppHost.idleUntil(() -> shadowOf(manager).size() == 1);
        List<String> shade = new ArrayList<String>();
        // Inflates the notification's RemoteViews into real views so their texts can be read.
        AppHost.texts(shadowOf(manager).getAllNotifications().get(0).contentView.apply(activity, null), shade);
        assertEquals("[弹头助手, (MSlugX推荐), 关卡攻略与秘籍]", shade.toString());
    }

    @Test
    public void popAdShowsOnEveryResume() throws Exception
    {
        Dialog first = ShadowDialog.getLatestDialog();
        // Name with version, size, button, and the two recommend texts, in view order.
        assertEquals("[弹头助手 V1.0, 2.5M, 下载, 装上就送金币, 每日更新攻略，装上就送金币。]", texts(first).toString());
        first.dismiss();
        // The dialog is dismissed first, so any dialog seen after the resume must be a new one.
        controller.pause().resume();
        // Waits for a different dialog object rather than any dialog, since the dismissed one is
        // still the latest until then.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != first);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipAlternatesPopAdAndEmulator() throws Exception
    {
        final Dialog resumed = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.vipButton).performClick();
        // The first VIP click shows a new pop-ad dialog and starts no activity.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != resumed);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.vipButton).performClick();
        // The second click starts the emulator's MainActivity instead.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpAndGuideShowTheirText() throws Exception
    {
        // Only the first line is compared, so the body text can change without breaking the test.
        assertEquals("帮助", helpText(R.id.helpButton).split("\n")[0]);
        assertEquals("游戏指南", helpText(R.id.guideButton).split("\n")[0]);
    }

    private String helpText(int button)
    {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is used to build the help screen as Android would.
        help screen = Robolectric.buildActivity(help.class, intent).setup().get();
        TextView text = (TextView) screen.findViewById(R.id.ActionText);
        // The text must scroll, since its content is longer than the screen.
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
        return text.getText().toString();
    }

    @Test
    public void btOpensTheListWithTheBlueHeader()
    {
        activity.findViewById(R.id.btButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GEList list = Robolectric.buildActivity(GEList.class, intent).setup().get();
        // The header is found by resource name through GEList.getResourceId, as GEList itself
        // looks up its views.
        int header = list.getResourceId(list, "id", "gelistscreenHeadLinear");
        // The header's background must come from R.drawable.ge_blue.
        assertEquals(R.drawable.ge_blue, shadowOf(list.findViewById(header).getBackground()).getCreatedFromResId());
    }

    @Test
    public void exitReleasesReceiverAndService()
    {
        // Runs the full teardown, so whatever LoginActivity releases on exit has been released by
        // the checks below.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers())
            assertTrue(!(wrapper.broadcastReceiver instanceof GESoftInspector));
        // The next stopped service must be DownService.
        assertEquals(DownService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
