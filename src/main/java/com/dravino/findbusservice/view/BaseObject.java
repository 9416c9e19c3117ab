/*
 * Plain holder for a message string and a news id, each read and written through its own getter
 * and setter.
 */
package com.dravino.findbusservice.view;

/**
 * @Description 基础对象封装
 */
public class BaseObject {

    private String msg;
    private String newsId;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
