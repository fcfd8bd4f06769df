/*
 * Holds one help entry as Gson reads it. When an answer has no content key, as in a list, content
 * stays null.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 帮助条目：列表里只有id和标题，详情里还有内容
 */
public class HelpContentBean implements Serializable {

    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
