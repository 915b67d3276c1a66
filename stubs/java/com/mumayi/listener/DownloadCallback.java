/*
 * Stand-in for the com.mumayi download library, which no registry serves: a small working
 * replacement with the members the SDK calls.
 */
package com.mumayi.listener;

import com.mumayi.bean.DownloadSpace;
import com.mumayi.bean.DownloadTask;

import java.util.Queue;

/**
 * DownService's calls. onTaskQueued and onTaskExists come on addTask's thread, the others from the
 * space's worker thread.
 */
public interface DownloadCallback
{
    /** type 1: added to the queue; type 2: handed to space id. */
    void onTaskQueued(Queue queue, int id, DownloadTask task, int type);

    /** type 1: that task is downloading; type 2: it is waiting in the queue. */
    void onTaskExists(Queue queue, DownloadTask task, int type);

    void onSpaceStart(Queue queue, DownloadSpace space);

    void onProgress(DownloadTask task, int speed, int currentPosition, int contentLength);

    void onFinish(DownloadTask task);

    void onError(DownloadTask task, int error);

    void onSpacePause(DownloadSpace space, int error);

    void onSpaceFree(DownloadSpace space);
}
