/*
 * Stand-in for the com.mumayi download library, which no registry serves: a small working
 * replacement with the members the SDK calls.
 */
package com.mumayi.bean;

/** One file to download: saved as savePath + fileName. */
public class DownloadTask
{
    private String id;
    private String fileKey;
    private String suffix;
    private String savePath;
    private String name;
    private String url;
    private String fileName;
    private Object owner;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setFileKey(String fileKey) { this.fileKey = fileKey; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public Object getOwner() { return owner; }
    public void setOwner(Object owner) { this.owner = owner; }
}
