/*
 * Loads both kinds of AdFlipper into a new LinearLayout in a MainActivity host and checks the
 * ViewFlipper they add. For every animation type it checks that the banner flipper shows image
 * views and the text flipper the expected text, each with the animations its type sets. A tap
 * either downloads the shown ad or, with GEInstance.isOpenList set, opens GEList. setUp starts the
 * host and initializes GEInstance before any flipper runs.
 */
package com.torteren.vip.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alroria.emulator.MainActivity;
import com.alroria.mslugx.AppHost;
import com.torteren.vip.adlist.GEList;
import com.torteren.vip.main.GEInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The banner flipper (ads.AdFlipper, adinteractive.php) and the text flipper (adview.AdFlipper, admini.php). */
@RunWith(RobolectricTestRunner.class)
public class AdFlippersTest
{
    /**
     * Owns every container and flipper, and the activities they start are read from it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
        AppHost.bindDownService();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        GEInstance.getInstance().initialize(host, "KEY", "channel");
    }

    /** Returns the flipper once the load that the caller executed has put both ads in the container. */
    private ViewFlipper load(final LinearLayout container) throws Exception
    {
        // The wait ends only when the container holds a single flipper with two children, so a
        // partly built state is never returned.
        AppHost.idleUntil(() -> container.getChildCount() == 1 && ((ViewFlipper) container.getChildAt(0)).getChildCount() == 2);
        return (ViewFlipper) container.getChildAt(0);
    }

    @Test
    public void bannersShowWithEveryAnimationType() throws Exception
    {
        // Types 0 to 5. Only type 4 is expected to set a FlipAnimation on the flipper itself and
        // no in-animation; every other type sets an out-animation and no view animation.
        for (int type = 0; type <= 5; type++)
        {
            LinearLayout container = new LinearLayout(host);
            new AdFlipper(host, -1, type, container).execute();
            ViewFlipper flipper = load(container);
            assertTrue(flipper.getChildAt(0) instanceof ImageView);
            if (type == 4)
            {
                assertNull(flipper.getInAnimation());
                assertTrue(flipper.getAnimation() instanceof FlipAnimation);
            }
            else
            {
                assertNotNull(flipper.getOutAnimation());
                assertNull(flipper.getAnimation());
            }
        }
    }

    @Test
    public void textAdsShowWithEveryAnimationType() throws Exception
    {
        for (int type = 0; type <= 4; type++)
        {
            LinearLayout container = new LinearLayout(host);
            // Types 0 to 4 of the text flipper, with opaque black and opaque white as the two ARGB
            // colour arguments; the expected text keeps its leading space.
            new com.torteren.vip.adview.AdFlipper(host, 0, type, container, 0xFF000000, 0xFFFFFFFF).execute();
            ViewFlipper flipper = load(container);
            TextView text = (TextView) ((LinearLayout) flipper.getChildAt(0)).getChildAt(0);
            assertEquals(" 关卡攻略与秘籍", text.getText().toString());
            assertNotNull(flipper.getOutAnimation());
        }
    }

    @Test
    public void tapDownloadsTheCurrentAdOrOpensTheList() throws Exception
    {
        LinearLayout container = new LinearLayout(host);
        new AdFlipper(host, 0, 0, container).execute();
        ViewFlipper flipper = load(container);
        flipper.performClick();
        // The banner click downloads from the default folder, so the installer start is awaited.
        // getNextStartedActivity then removes it, which leaves the GEList start as the next one.
        AppHost.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("恭喜你此次下载可以获得积分", ShadowToast.getTextOfLatestToast());
        assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());

        // A static switch, set only after the first check, so it changes only the second flipper's
        // click.
        GEInstance.isOpenList = true;
        container = new LinearLayout(host);
        new com.torteren.vip.adview.AdFlipper(host, 0, 0, container, 0, 0).execute();
        load(container).performClick();
        // Read right after the click with no wait, so the list is started during the click.
        assertEquals(GEList.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
