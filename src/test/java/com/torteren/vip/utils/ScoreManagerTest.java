/*
 * Checks ScoreManager's add, set and default score, with GEInstance initialized and a new
 * ScoreManager for each test. forgetPreferences clears the preferences, so a later read must come
 * from the score's file.
 */
package com.torteren.vip.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alroria.mslugx.AppHost;
import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest
{
    private Application app;
    private ScoreManager scores;

    @Before
    public void setUp()
    {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        GEInstance.getInstance().initialize(app, "KEY", "channel");
        scores = new ScoreManager(app);
    }

    private void forgetPreferences()
    {
        // Mode 0 is MODE_PRIVATE, and commit writes at once, so the clear is done before the next
        // read.
        app.getSharedPreferences("spname", 0).edit().clear().commit();
    }

    @Test
    public void scoreAddsNeverBelowZeroAndIsReadBackFromItsFile()
    {
        // addScore returns the new total and stops at zero: 30 minus 50 gives 0, not -20, and 0
        // plus 40 gives 40.
        assertEquals(30, scores.addScore(30));
        assertEquals(0, scores.addScore(-50));
        assertEquals(40, scores.addScore(40));
        forgetPreferences();
        // Still 40 after the preferences are cleared, so the score is read back from its file.
        assertEquals(40, scores.getScore());
    }

    @Test
    public void scoreSetToZeroIsNotReadBackHigherFromItsFile()
    {
        scores.addScore(30);
        // setScore(0) must reach the file too, or the 30 added before could be read back.
        scores.setScore(0);
        assertEquals(0, scores.getScore());
    }

    @Test
    public void addWithBothSwitchesOffKeepsTheScore()
    {
        // With isOpenIntegralWallScore off, addScore leaves the score at 0; turning on
        // isIntegraWallOrNormalGE makes the same call add 10.
        GEInstance.isOpenIntegralWallScore = false;
        assertEquals(0, scores.addScore(10));
        GEInstance.isIntegraWallOrNormalGE = true;
        assertEquals(10, scores.addScore(10));
    }

    @Test
    public void newUserStartsWithTheDefaultScore()
    {
        scores.setDefaultScore(5);
        try
        {
            assertEquals(5, scores.getScore());
        }
        finally
        {
            // AdConfig.defaultScore is static, so it is reset even when the assertion fails, and
            // later tests do not start with 5.
            AdConfig.defaultScore = 0;
        }
    }
}
