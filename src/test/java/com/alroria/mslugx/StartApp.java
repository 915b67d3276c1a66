/*
 * Launches LoginActivity as Android would, with the local ad server and the bound download
 * service, and prints what appears. It waits until both the pop-ad dialog and at least one
 * notification exist, then prints the screen, the dialog and every notification. It prints rather
 * than asserts, so it only fails if the 10-second wait runs out.
 */
package com.alroria.mslugx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: launches LoginActivity as Android would, with the ad server stand-in, and prints
 * what the screen and the notification shade show. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void run() throws Exception
    {
        AppHost.serveDefault();
        // Bound before launch so the download service is available as soon as the activity asks
        // for it.
        AppHost.bindDownService();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both ads load asynchronously, so the test waits for the two of them together.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && shadowOf(manager).size() > 0);

        print("Screen", activity.getWindow().getDecorView());
        print("Dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (Notification n : shadowOf(manager).getAllNotifications())
            print("Notification", n.contentView.apply(activity, null));
    }

    private static void print(String what, View view)
    {
        List<String> texts = new ArrayList<String>();
        AppHost.texts(view, texts);
        // Prints a line such as "Dialog: [first, second]".
        System.out.println(what + ": " + texts);
    }
}
