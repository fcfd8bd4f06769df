/*
 * Holds the launch-screen ad settings as Gson reads them: whether to show the ad, whether its
 * image is dynamic, and the image address.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class Advertising implements Serializable {

    private boolean open;
    private boolean is_dynamic;
    private String img_url;

    public boolean getOpen() {
        return open;
    }

    /**
     * The getter keeps the JSON key's spelling, is_dynamic, because Gson fills the field by that
     * name.
     */
    public boolean getIs_dynamic() {
        return is_dynamic;
    }

    public String getImg_url() {
        return img_url;
    }
}
