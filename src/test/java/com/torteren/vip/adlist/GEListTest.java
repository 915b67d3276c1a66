/*
 * Opens the offer wall against the local ad server and checks its rows. It checks the order, with
 * uninstalled apps first and installed last, and the button texts, with the reward scaled by
 * ScoreManager's parameter. It also covers the egg counter, the score switch, local install
 * detection, both ways of closing, and an empty server. Each test resets the static state and
 * serves the default ad folder, unless it serves its own.
 */
package com.torteren.vip.adlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alroria.mslugx.AppHost;
import com.torteren.vip.main.GEInstance;
import com.torteren.vip.utils.ScoreManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GEListTest
{
    /**
     * Its empty root serves as a server folder with no answers in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception
    {
        AppHost.reset();
        AppHost.serveDefault();
    }

    /** Opens the list and waits until its rows and their icons are in. */
    static GEList open(final int rows) throws Exception
    {
        final GEList list = Robolectric.buildActivity(GEList.class).setup().get();
        AppHost.idleUntil(() -> list.listView.getAdapter() != null && list.appList.size() == rows
                && ((AppItem) list.appList.get(rows - 1)).getIcon() != null && ((AppItem) list.appList.get(0)).getIcon() != null);
        return list;
    }

    static String rows(GEList list)
    {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++)
        {
            // Each row is built fresh through the adapter with no view to reuse.
            View row = list.adapter.getView(i, null, list.listView);
            // Each row gives "name:button text", and rows are joined by spaces.
            out.append(((TextView) row.findViewById(list.getResourceId(list, "id", "gelistmessageName"))).getText()).append(':')
                    .append(((Button) row.findViewById(list.getResourceId(list, "id", "gelistmessageDownButton"))).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void rowsUninstalledFirstWithRewardsAndEggCount() throws Exception
    {
        // With a parameter of 1.25, a score of 20 shows as 25, and 50 shows as 62 after 62.5 is
        // truncated.
        new ScoreManager(RuntimeEnvironment.getApplication()).setScoreParam(1.25f);
        GEList list = open(3);
        // The two uninstalled rows come first, each with its own send type before the reward, and
        // the installed row comes last.
        assertEquals("格斗练习:下载送25金币 弹头助手:安装送62金币 街机合集:已安装", rows(list));
        assertEquals("0", list.eggText.getText().toString());
        assertEquals(View.VISIBLE, list.eggText.getVisibility());
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }

    @Test
    public void scoreSwitchOffShowsPlainDownloadAndHidesTheEgg() throws Exception
    {
        // With the wall's score off, every uninstalled row shows plain download text and the egg
        // counter is hidden.
        GEInstance.isOpenIntegralWallScore = false;
        GEList list = open(3);
        assertEquals("格斗练习:立即下载 弹头助手:立即下载 街机合集:已安装", rows(list));
        assertEquals(View.GONE, list.eggText.getVisibility());
    }

    @Test
    public void locallyInstalledPackageGoesLastAsInstalled() throws Exception
    {
        // Installing the package on the device marks its row installed even though the server
        // listed it as not installed.
        PackageInfo fighter = new PackageInfo();
        fighter.packageName = "com.alroria.fighter";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fighter);
        GEList list = open(3);
        // 格斗练习 moves behind the server-installed row, and 弹头助手 shows its unscaled 50.
        assertEquals("弹头助手:安装送50金币 街机合集:已安装 格斗练习:已安装", rows(list));
    }

    @Test
    public void backButtonAndBackKeyClose() throws Exception
    {
        GEList list = Robolectric.buildActivity(GEList.class).setup().get();
        // The header's back button must finish the list, and so must the back key below, each on a
        // fresh list.
        list.findViewById(list.getResourceId(list, "id", "gelistscreenBackButton")).performClick();
        assertTrue(list.isFinishing());

        list = Robolectric.buildActivity(GEList.class).setup().get();
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }

    @Test
    public void missingAnswerLeavesAnEmptyListWithProgressHidden() throws Exception
    {
        // Serves an empty folder, so the recommend request finds no answer.
        AppHost.serve(folder.getRoot());
        final GEList list = Robolectric.buildActivity(GEList.class).setup().get();
        // Waits for the load to finish first, then for the progress bar to hide.
        AppHost.idleUntil(() -> list.recommendLoaded);
        AppHost.idleUntil(() -> list.progressBar.getVisibility() == View.GONE);
        assertEquals(0, list.appList.size());
        // With no rows, no adapter is ever set.
        assertEquals(null, list.listView.getAdapter());
    }
}
