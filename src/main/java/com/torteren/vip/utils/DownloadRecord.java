/*
 * Pairs a task id with its saved file name; AppDownloader adds one to GESoftInspector.pendingApps
 * after opening the installer.
 */
package com.torteren.vip.utils;

public class DownloadRecord
{
    private int id = 0;
    private String fileName = null;

    public int getId()
    {
        return id;
    }
    
    public String getFileName()
    {
        return fileName;
    }

    public DownloadRecord(int id,String fileName){
        this.id = id;
        this.fileName = fileName;
    }
}
