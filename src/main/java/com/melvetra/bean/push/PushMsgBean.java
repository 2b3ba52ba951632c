package com.melvetra.bean.push;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One pushed message, kept per user and category (1 system, 2 device); isRead 0 until opened.
 */
@Table("PushMsg")
public class PushMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String user;
    private int category;
    private int type;
    private String title;
    private String content;
    private long time;
    private int isRead;

    public int getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
