/*
 * Replacement for the download library com.othershe.dutil, which can't be had here: the members
 * the app calls, doing real HTTP downloads (stubs/java/com/othershe/dutil).
 * DUtil.init(context) starts a download description.
 */
package com.othershe.dutil;

import android.content.Context;

import com.othershe.dutil.download.DBuilder;

public class DUtil {

    public static DBuilder init(Context context) {
        return new DBuilder(context);
    }
}
