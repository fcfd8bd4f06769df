/*
 * Holds one loan product as Gson fills it from the products answer: an id, a name, a logo, a link
 * and a money range, with getters only.
 */
package com.zenvavex.daixiaoer.network;

import java.io.Serializable;

/**
 * 贷款产品
 */
public class ProdectBean implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String redirect_url;
    /**
     * These fields keep their snake_case names because Gson matches JSON keys to field names; a
     * renamed field would stay at 0 or null.
     */
    private int min_money;
    private int max_money;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public int getMin_money() {
        return min_money;
    }

    public int getMax_money() {
        return max_money;
    }
}
