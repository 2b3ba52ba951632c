package com.melvetra.bean.push;

import java.io.Serializable;

/**
 * One pushed message, kept per user and category (1 system, 2 device); isRead 0 until opened.
 */
public class PushMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String user;
    private int category;
    private String title;
    private String content;
    private long time;
    private int isRead;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
