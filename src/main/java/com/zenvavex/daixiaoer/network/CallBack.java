/*
 * Delivers the outcome of each request made through RetrofitService: an answer with its code,
 * message and data, or a failure code with its text.
 */
package com.zenvavex.daixiaoer.network;

/**
 * 网络请求回调：服务器的回答交给onSucess，请求失败和Token失效交给onFailure
 */
public interface CallBack {
    <T> void onSucess(int code, String msg, T object);

    void onFailure(int code, String error);
}
