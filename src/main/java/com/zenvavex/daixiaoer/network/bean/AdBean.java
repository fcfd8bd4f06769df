/*
 * Holds the home-page ad overlay as Gson reads it from the server: a switch string, an image
 * address and the link it opens.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 首页广告弹层，open为"on"或"off"
 */
public class AdBean implements Serializable {

    private String open;
    private String img_url;
    private String redirect_url;

    public String getOpen() {
        return open;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
