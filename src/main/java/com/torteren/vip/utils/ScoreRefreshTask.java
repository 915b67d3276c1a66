/*
 * Reports a finished install: sends the inspector's package name to GEList.installNotifier and the
 * points times the score multiplier to GEInstance.listenerManager, skipping either if null.
 * Example: 100 points at 1.5 reports 150.
 */
package com.torteren.vip.utils;

import com.torteren.vip.adlist.GEList;
import com.torteren.vip.main.GEInstance;

final class ScoreRefreshTask implements Runnable
{
    final GESoftInspector inspector;
    private final int points;

    ScoreRefreshTask(GESoftInspector inspector, int points)
    {
        this.inspector = inspector;
        this.points = points;
    }

    @Override
    public final void run()
    {
        if (GEList.installNotifier != null)
        {
            GEList.installNotifier.notifyPackageInstalled(this.inspector.packageName);
        }
        if (GEInstance.listenerManager != null)
        {
            GEInstance.listenerManager.onScoreEarned((int) (this.points * this.inspector.getScoreParam()));
        }
    }
}
