/*
 * Holds one loan tag, with a string id and a display name, as read from the server.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 贷款标签
 */
public class TagBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
