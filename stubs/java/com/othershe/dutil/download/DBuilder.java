/*
 * Replacement for com.othershe.dutil (see DUtil): where a download goes and what it fetches.
 */
package com.othershe.dutil.download;

import android.content.Context;

public class DBuilder {

    private final Context context;
    private String path;
    private String name;
    private String url;

    public DBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public DBuilder path(String path) {
        this.path = path;
        return this;
    }

    public DBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DBuilder url(String url) {
        this.url = url;
        return this;
    }

    public DownloadManger build() {
        return new DownloadManger(context, path, name, url);
    }
}
