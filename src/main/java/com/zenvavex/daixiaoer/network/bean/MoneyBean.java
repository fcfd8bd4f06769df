package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

/**
 * 首页配置里的额度项
 */
public class MoneyBean implements Serializable {
}
