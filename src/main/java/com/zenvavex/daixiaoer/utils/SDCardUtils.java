/*
 * Resolves a directory path for cache files.
 */
package com.zenvavex.daixiaoer.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储路径
 */
public class SDCardUtils {

    /**
     * 应用在SD卡上的私有缓存目录，没有SD卡时用内部缓存目录
     */
    public static String getSDCardPrivateCacheDir(Context context) {
        // getExternalCacheDir returns null when shared storage is not mounted, and that selects
        // the internal cache directory instead.
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
