/*
 * A notification record holding an id, title, content and creation time, with plain getters and
 * setters. NotifyAdaptor shows the title, content and time of each one.
 */
package com.privezo.ticket.model;

import java.util.Date;

/**
 * A notification row.
 */
public class Notification {
    private Long id;

    private String title;

    private String content;

    /**
     * NotifyAdaptor formats this as MM-dd HH:mm and needs it to be set.
     */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
