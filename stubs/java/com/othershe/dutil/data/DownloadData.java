/*
 * Replacement for com.othershe.dutil (see DUtil): one download's record.
 */
package com.othershe.dutil.data;

public class DownloadData {

    private final String url;
    private final String path;
    private final String name;
    private final long currentSize;
    private final long totalSize;

    public DownloadData(String url, String path, String name, long currentSize, long totalSize) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
