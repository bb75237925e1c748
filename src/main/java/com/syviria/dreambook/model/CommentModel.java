/*
 * Holds one message-center message about a comment or reply on a book, a news item or a moments
 * post. Gson fills the fields by name from server JSON, so renaming a field changes the key it
 * reads, and Serializable lets the object be cached. Only readStatus can be changed after parsing;
 * every other private field has a getter only.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 消息中心里“评论/回复我的”一条消息（书籍评论、资讯评论或梦想圈动态评论）。NoticeApi 用 Gson 按字段名
 * 解析服务器 JSON，所以字段名即 JSON 的键；以 FileKit 缓存。
 */
public class CommentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These three are public with no accessors, so code reads and writes them directly; Gson still
     * fills them by field name.
     */
    public String dynamicUserName;
    public int replierUserId;
    public int replyMessageID;
    private int commentId;
    private int msgId;
    private int msgType;
    private int readStatus;
    private String replyTime;
    /**
     * Gson matches this exact spelling to the JSON key, so renaming it stops the field from being
     * filled.
     */
    private int replayerID;
    private String replyerNickName;
    private String userIcon;
    private String content;
    private String replyedContent;
    private String myReplyToOtherName;
    private String noticeName;
    private String detailUrl;
    private String bookGUID;
    private String bookName;
    private String bookImage;
    private int bookStar;
    /**
     * A long, unlike the int ids, holding the moments post id.
     */
    private long dynamicId;
    private String dynamicName;
    private String dynamicImage;

    public int getCommentId() {
        return commentId;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    /**
     * Lets the app change the read state locally without parsing again; the meaning of the value
     * comes from the server.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getReplayerID() {
        return replayerID;
    }

    public String getReplyerNickName() {
        return replyerNickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getContent() {
        return content;
    }

    public String getReplyedContent() {
        return replyedContent;
    }

    public String getMyReplyToOtherName() {
        return myReplyToOtherName;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getBookGUID() {
        return bookGUID;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookImage() {
        return bookImage;
    }

    public int getBookStar() {
        return bookStar;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public String getDynamicName() {
        return dynamicName;
    }

    public String getDynamicImage() {
        return dynamicImage;
    }
}
