/*
 * Receives the SDK's callbacks for earned score and loaded single or multiple info ads. The
 * default implementation only logs through LogUtil, so nothing appears unless test mode is on.
 * Hosts and tests subclass it and assign it to GEInstance.listenerManager.
 */
package com.torteren.vip.main;

import com.torteren.vip.adinfo.GESingleInfo;
import com.torteren.vip.utils.LogUtil;

import java.util.List;

/**
 * Told when the SDK earns score or loads info ads. A host app sets its own subclass as
 * GEInstance.listenerManager; this default only logs.
 */
public class ListenerManager
{
    public void onScoreEarned(int score)
    {
        LogUtil.logError("ListenerManager", "score earned: " + score);
    }

    public void onSingleInfoLoaded(GESingleInfo info)
    {
        LogUtil.logError("ListenerManager", "single info loaded: " + info.getSoftName());
    }

    /**
     * Logs only the number of loaded infos.
     */
    public void onMultipleInfoLoaded(List infos)
    {
        LogUtil.logError("ListenerManager", "multiple info loaded: " + infos.size());
    }
}
