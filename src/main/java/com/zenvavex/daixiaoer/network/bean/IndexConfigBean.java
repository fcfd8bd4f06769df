/*
 * Serializable holder for a config made of lists of TagBean and BannerBean entries plus one
 * MoneyBean and one AdBean; the getters return the stored references and the setters replace them,
 * with no copying or null checks.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexConfigBean implements Serializable {


    private ArrayList<TagBean> tag;
    private ArrayList<BannerBean> banner;

    private MoneyBean money;

    private AdBean ad;

    public ArrayList<TagBean> getTag() {
        return tag;
    }

    public void setTag(ArrayList<TagBean> tag) {
        this.tag = tag;
    }

    public ArrayList<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerBean> banner) {
        this.banner = banner;
    }

    public MoneyBean getMoney() {
        return money;
    }

    public void setMoney(MoneyBean money) {
        this.money = money;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }



}
