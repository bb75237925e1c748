/*
 * Pairs a server-side int comment ID with its client-side string ID, both stored as set with no
 * checks.
 */
package com.syviria.dreambook.model;

/**
 * 书籍评论上传后服务器返回的评论ID与客户端ID的对应。
 */
public class BookCommentBind {
    private int BCId;
    private String BCClientId;

    public int getBCId() {
        return BCId;
    }

    public void setBCId(int BCId) {
        this.BCId = BCId;
    }

    public String getBCClientId() {
        return BCClientId;
    }

    public void setBCClientId(String BCClientId) {
        this.BCClientId = BCClientId;
    }
}
