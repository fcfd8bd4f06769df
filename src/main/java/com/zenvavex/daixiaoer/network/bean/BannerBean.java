/*
 * Holds one home banner. Gson fills the image address and link from the server, while drawableId
 * is set inside the app to use a local default image instead.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 首页轮播图：服务器的图片地址，或本地默认图片
 */
public class BannerBean implements Serializable {

    private String img_url;
    private String redirect_url;
    /**
     * drawableId is 0 until setDrawableId is called.
     */
    private int drawableId;

    public String getImg_url() {
        return img_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
