/*
 * Holds the login state that RetrofitService reads on every request for its uid and token,
 * together with the user's name and phone.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 登录信息
 */
public class LoginBean implements Serializable {

    private boolean login;
    private String username;
    private String phone;
    /**
     * -1 marks that no user is logged in; until setUid is called, the interceptor sends uid=-1.
     */
    private int uid = -1;
    /**
     * token stays null until setToken is called, and while it is null the interceptor sends an
     * empty token parameter.
     */
    private String token;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
