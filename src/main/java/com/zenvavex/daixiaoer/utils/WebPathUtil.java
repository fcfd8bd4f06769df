/*
 * Joins a fixed base address picked by pos (0 the register page, 1 the privacy page, any other
 * value empty) with each map entry and a final type parameter.
 */
package com.zenvavex.daixiaoer.utils;

import java.util.HashMap;
import java.util.Set;

/**
 * 网页地址
 */
public class WebPathUtil {

    public static String getWebPath(int pos) {
        return getWebPath(pos, null);
    }

    public static String getWebPath(int pos, HashMap<String, String> map) {
        String host = "";

        switch (pos) {
            case 0:
                host = "https://www.loan-app.example/Shop/Protocol/register.html?";
                break;
            case 1:
                host = "https://www.loan-app.example/Shop/Protocol/privacy.html?";
                break;
        }

        // Entries come in HashMap order, unencoded, each after an &, so {a=1} gives a base ending
        // in ?&a=1&type=daixe.
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                String value = map.get(key);
                host = host + "&" + key + "=" + value;
            }
        }

        host += "&type=daixe";
        return host;
    }
}
