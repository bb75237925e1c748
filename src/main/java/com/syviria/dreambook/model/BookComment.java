/*
 * Holds one comment with its star count, likes (zan) and replies, plus local fields for pending
 * writes: operateType, a client ID, the logged-in user and a cache flag. The same object moves
 * three ways: fastjson writes and reads it through its getters and setters, a Parcel carries it by
 * field position, and callers fill it through plain setters. A new field must be added to both
 * Parcel methods in matching order, and needs a getter and setter to survive the JSON round trip.
 */
package com.syviria.dreambook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 书籍评论。未上传的评论以 toString()（fastjson 生成的 JSON）存入缓存文件，再用 fastjson 读回，
 * 所以每个要保存的字段都有 getter 和 setter；以 Parcelable 在界面间传递。
 */
public class BookComment implements Parcelable {

    /**
     * commentID defaults to 0 until set; the String clientUuid below is a separate ID kept
     * alongside it.
     */
    private int commentID;
    private String bookGUID;
    private int userID;
    private String nickname;
    private String userAvatar;
    private String content;
    private int starNum;
    /**
     * The time is a long, wide enough for values past the int limit.
     */
    private long time;
    private int status;
    private int zanCount;
    private boolean zan;
    private int commentCount;
    /**
     * May be null. The Parcel code carries null through, and fastjson omits null fields by
     * default, so the list is still null after a JSON round trip.
     */
    private ArrayList<UserCommentContent> commentReplyList;

    //扩展参数
    //0：没有操作
    //1：插入数据库
    //2：更新数据库
    private int operateType;
    private String clientUuid;
    private int loginUserId;
    private String loginUserName;
    //状态
    private boolean cache;
    private String fromWhere;

    /**
     * fastjson needs this public no-arg constructor to rebuild a comment from cached JSON.
     */
    public BookComment() {
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public String getBookGUID() {
        return bookGUID;
    }

    public void setBookGUID(String bookGUID) {
        this.bookGUID = bookGUID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public ArrayList<UserCommentContent> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(ArrayList<UserCommentContent> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public int getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(int loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public String toString() {
        // fastjson serializes each getter, so isZan and isCache come out as "zan" and "cache".
        // Changing this method changes the format of the cache file.
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentID);
        dest.writeString(this.bookGUID);
        dest.writeInt(this.userID);
        dest.writeString(this.nickname);
        dest.writeString(this.userAvatar);
        dest.writeString(this.content);
        dest.writeInt(this.starNum);
        dest.writeLong(this.time);
        dest.writeInt(this.status);
        dest.writeInt(this.zanCount);
        // Booleans travel as one byte: true writes 1 and false writes 0, and the constructor maps
        // any nonzero byte back to true.
        dest.writeByte(this.zan ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentCount);
        // A null list is written as length -1, which createTypedArrayList reads back as null, so
        // null and empty stay distinct.
        dest.writeTypedList(this.commentReplyList);
        dest.writeInt(this.operateType);
        dest.writeString(this.clientUuid);
        dest.writeInt(this.loginUserId);
        dest.writeString(this.loginUserName);
        dest.writeByte(this.cache ? (byte) 1 : (byte) 0);
        dest.writeString(this.fromWhere);
    }

    protected BookComment(Parcel in) {
        this.commentID = in.readInt();
        this.bookGUID = in.readString();
        this.userID = in.readInt();
        this.nickname = in.readString();
        this.userAvatar = in.readString();
        this.content = in.readString();
        this.starNum = in.readInt();
        this.time = in.readLong();
        this.status = in.readInt();
        this.zanCount = in.readInt();
        this.zan = in.readByte() != 0;
        this.commentCount = in.readInt();
        // Elements are rebuilt with UserCommentContent.CREATOR, matching the typed list written by
        // writeToParcel.
        this.commentReplyList = in.createTypedArrayList(UserCommentContent.CREATOR);
        this.operateType = in.readInt();
        this.clientUuid = in.readString();
        this.loginUserId = in.readInt();
        this.loginUserName = in.readString();
        this.cache = in.readByte() != 0;
        this.fromWhere = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR whenever it unparcels a BookComment,
     * including inside lists and bundles.
     */
    public static final Creator<BookComment> CREATOR = new Creator<BookComment>() {
        @Override
        public BookComment createFromParcel(Parcel source) {
            return new BookComment(source);
        }

        @Override
        public BookComment[] newArray(int size) {
            return new BookComment[size];
        }
    };
}
