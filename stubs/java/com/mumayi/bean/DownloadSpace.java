/*
 * Stand-in for the com.mumayi download library, which no registry serves: a small working
 * replacement with the members the SDK calls.
 */
package com.mumayi.bean;

/** A download slot of DownService; it holds the task that it is downloading. */
public class DownloadSpace
{
    private final int index;
    private DownloadTask task;

    public DownloadSpace(int index)
    {
        this.index = index;
    }

    public int getIndex() { return index; }
    public DownloadTask getTask() { return task; }
    public void setTask(DownloadTask task) { this.task = task; }
}
