/*
 * Stand-in for the com.mumayi download library, which no registry serves: a small working
 * replacement with the members the SDK calls.
 */
package com.mumayi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.mumayi.bean.DownloadSpace;
import com.mumayi.bean.DownloadTask;
import com.mumayi.listener.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Downloads tasks over HTTP into their save path, two at a time; more tasks wait in the queue.
 */
public class DownService extends Service
{
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_FILE = 2;

    private final LinkedList queue = new LinkedList();
    private final DownloadSpace[] spaces = { new DownloadSpace(0), new DownloadSpace(1) };
    private DownloadCallback callback;
    /** onFinish and onError run here, after every progress update posted before them. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent)
    {
        return new DownServiceBinder(this);
    }

    public void setDownloadCallback(DownloadCallback callback)
    {
        this.callback = callback;
    }

    public synchronized void addTask(DownloadTask task)
    {
        for (int i = 0; i < spaces.length; i++)
        {
            if (spaces[i].getTask() != null && spaces[i].getTask().getId().equals(task.getId()))
            {
                callback.onTaskExists(queue, task, 1);
                return;
            }
        }
        for (Iterator it = queue.iterator(); it.hasNext();)
        {
            if (((DownloadTask) it.next()).getId().equals(task.getId()))
            {
                callback.onTaskExists(queue, task, 2);
                return;
            }
        }
        queue.add(task);
        callback.onTaskQueued(queue, -1, task, 1);
        dispatch();
    }

    /** Hands waiting tasks to free spaces and starts their workers. */
    private synchronized void dispatch()
    {
        for (int i = 0; i < spaces.length && !queue.isEmpty(); i++)
        {
            final DownloadSpace space = spaces[i];
            if (space.getTask() == null)
            {
                space.setTask((DownloadTask) queue.poll());
                callback.onTaskQueued(queue, space.getIndex(), space.getTask(), 2);
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        download(space);
                    }
                }.start();
            }
        }
    }

    private void download(DownloadSpace space)
    {
        final DownloadTask task = space.getTask();
        callback.onSpaceStart(queue, space);
        int error = ERROR_NETWORK;
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(50000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + conn.getResponseCode());
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            error = ERROR_FILE;
            new File(task.getSavePath()).mkdirs();
            OutputStream out = new FileOutputStream(new File(task.getSavePath(), task.getFileName()));
            long start = System.currentTimeMillis();
            long reported = 0;
            int done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;)
            {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - reported >= 500 || done == length)
                {
                    reported = now;
                    callback.onProgress(task, (int) (done * 1000L / Math.max(1, now - start)), done, length);
                }
            }
            out.close();
            in.close();
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onFinish(task);
                }
            });
        }
        catch (Exception e)
        {
            final int type = error;
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onError(task, type);
                }
            });
        }
        synchronized (this)
        {
            space.setTask(null);
        }
        callback.onSpaceFree(space);
        dispatch();
    }
}
