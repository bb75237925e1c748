/*
 * Carries one user comment: its ID, the ID it replies to, nickname, text, time, the replied-to
 * user and a status. It also holds extension fields for local storage, such as the operate type, a
 * cache flag and where the comment came from. It can be passed between Android components as a
 * Parcelable, with writeToParcel and the Parcel constructor mirroring each other field by field.
 * It prints itself as JSON through fastjson.
 */
package com.syviria.dreambook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

public class UserCommentContent implements Parcelable {

    private int commentID;
    private int replayID;
    private String nickname;
    private String content;
    private long time;
    private int replayUserID;
    private int status;

    //扩展参数
    //0：没有操作
    //1：插入数据库
    //2：更新数据库
    private int operateType;
    private String oldNickname;
    private String clientUuid;
    private int loginUserId;
    //状态
    private boolean isCache;
    private String fromWhere;

	/**
	 * Leaves every field at its default (0, false or null) for code that fills the object through
	 * setters.
	 */
	public UserCommentContent(){}
	
    /**
     * Takes every field except fromWhere, which stays null until setFromWhere is called.
     */
    public UserCommentContent(int commentID, int replayID, String nickname, String content, long time, int replayUserID, int status,
            String oldNickname, String clientUuid, int operateType, int loginUserId, boolean isCache) {
        super();
        this.commentID = commentID;
        this.replayID = replayID;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
        this.replayUserID = replayUserID;
        this.status = status;
        this.oldNickname = oldNickname;
        this.clientUuid = clientUuid;
        this.operateType = operateType;
        this.loginUserId = loginUserId;
        this.isCache = isCache;
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public int getReplayID() {
        return replayID;
    }

    public void setReplayID(int replayID) {
        this.replayID = replayID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getReplayUserID() {
        return replayUserID;
    }

    public void setReplayUserID(int replayUserID) {
        this.replayUserID = replayUserID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOldNickname() {
        return oldNickname;
    }

    public void setOldNickname(String oldNickname) {
        this.oldNickname = oldNickname;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public int getOperateType() {
        return operateType;
    }
    
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
    
    public int getLoginUserId() {
        return loginUserId;
    }
    
    public void setLoginUserId(int loginUserId) {
        this.loginUserId = loginUserId;
    }
    
    public boolean isCache() {
        return isCache;
    }
    
    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }
    
    public String getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	@Override
    public String toString() {
        // Delegates to fastjson, so the text is a JSON object built from the bean's properties,
        // not a hand-written field list.
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The constructor below reads the same thirteen
        // values in the same order, so a field that is added, removed or moved must change both
        // places together, or later reads shift onto the wrong values.
        dest.writeInt(this.commentID);
        dest.writeInt(this.replayID);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeLong(this.time);
        dest.writeInt(this.replayUserID);
        dest.writeInt(this.status);
        dest.writeString(this.oldNickname);
        dest.writeString(this.clientUuid);
        dest.writeInt(this.operateType);
        dest.writeInt(this.loginUserId);
        // Stored as a single byte, 1 for true and 0 for false; the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.isCache ? (byte) 1 : (byte) 0);
        dest.writeString(this.fromWhere);
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. It is reached through
     * CREATOR when a parcel is unpacked.
     */
    protected UserCommentContent(Parcel in) {
        this.commentID = in.readInt();
        this.replayID = in.readInt();
        this.nickname = in.readString();
        this.content = in.readString();
        this.time = in.readLong();
        this.replayUserID = in.readInt();
        this.status = in.readInt();
        this.oldNickname = in.readString();
        this.clientUuid = in.readString();
        this.operateType = in.readInt();
        this.loginUserId = in.readInt();
        this.isCache = in.readByte() != 0;
        this.fromWhere = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<UserCommentContent> CREATOR = new Creator<UserCommentContent>() {
        @Override
        public UserCommentContent createFromParcel(Parcel source) {
            return new UserCommentContent(source);
        }

        @Override
        public UserCommentContent[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new UserCommentContent[size];
        }
    };
}
