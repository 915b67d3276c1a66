/*
 * Loads both info ads from the local ad server on top of MainActivity and follows each to a
 * download. A listener subclass collects every loaded info into one list, so a test can check both
 * what was delivered and how many. Clicking the single ad's button or the multiple ad's row must
 * end in the package installer being started for a downloaded APK.
 */
package com.torteren.vip.adinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.alroria.emulator.MainActivity;
import com.alroria.mslugx.AppHost;
import com.alroria.mslugx.R;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.main.ListenerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** GESingleInfo (adcustomone.php) and GEDumutipleInfo (adcustom.php). */
@RunWith(RobolectricTestRunner.class)
public class InfoAdsTest
{
    private Activity host;
    /**
     * Filled by the listener below: single infos are added whole, multiple infos element by
     * element.
     */
    private final List<Object> loaded = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        // Bound so that a click on an ad can download through the service.
        AppHost.bindDownService();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        GEInstance.listenerManager = new ListenerManager()
        {
            @Override
            public void onSingleInfoLoaded(GESingleInfo info)
            {
                loaded.add(info);
            }

            @Override
            public void onMultipleInfoLoaded(List infos)
            {
                loaded.addAll(infos);
            }
        };
    }

    private void waitForInstaller() throws Exception
    {
        // peek leaves the intent queued for the get call below.
        AppHost.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Launching an intent of the APK MIME type means the download finished and the installer
        // was asked to open it.
        assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());
    }

    @Test
    public void singleInfoReachesTheListenerAndItsDialogDownloads() throws Exception
    {
        // Each call returns the info, so one chain sets the options and starts the load.
        new GESingleInfo(host).openImageLoader(true).useNormalScreen(true).execute();
        // The listener runs before the dialog shows, so once a dialog exists loaded holds the
        // info.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        GESingleInfo info = (GESingleInfo) loaded.get(0);
        // Name, size and image type are joined with spaces, so one assertion checks all three.
        assertEquals("弹头助手 2.5 2", info.getSoftName() + " " + info.getSoftSize() + " " + info.getImageType());
        assertEquals(2, info.getSoftImage().length);

        ShadowDialog.getLatestDialog().findViewById(R.id.geInfoScreenButton).performClick();
        waitForInstaller();
    }

    @Test
    public void multipleInfoKeepsTheAskedNumberAndItsRowsDownload() throws Exception
    {
        // Asks for one ad; the assertion below expects exactly one delivered.
        new GEDumutipleInfo(host, 1).useNormalScreen(true).execute();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, loaded.size());
        assertEquals("弹头助手", ((GEDumutipleInfo) loaded.get(0)).getSoftName());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the row must start the same download-to-installer path as the single ad.
        dialog.findViewById(R.id.geInfoMultiple).performClick();
        waitForInstaller();
    }
}
