/*
 * Holds the update answer: an int version code and the address of the package to download.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 新版本：版本号和安装包地址
 */
public class DownLoadBean implements Serializable {

    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
