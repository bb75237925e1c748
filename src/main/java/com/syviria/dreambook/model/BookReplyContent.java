/*
 * Extends BaseReplyContent with a message content string, a keyword and a list of MessageInfo
 * entries. The full constructor passes the book ID up to the parent. The no-argument constructor
 * leaves all three of this class's own fields null.
 */
package com.syviria.dreambook.model;

import java.util.List;

public class BookReplyContent extends BaseReplyContent {
    private String mMessageContent;
    private String mMessageKeyword;
    private List<MessageInfo> mMessageInfo;

    public BookReplyContent(){

    }

    public BookReplyContent(String mBookID,String mMessageContent,String mMessageKeyword,List<MessageInfo> mMessageInfo){
        super(mBookID);
        this.mMessageContent=mMessageContent;
        this.mMessageKeyword=mMessageKeyword;
        // The list is kept by reference rather than copied, so later changes the caller makes to
        // it show through getmMessageInfo.
        this.mMessageInfo=mMessageInfo;
    }

    public String getmMessageContent() {
        return mMessageContent;
    }

    public void setmMessageContent(String mMessageContent) {
        this.mMessageContent = mMessageContent;
    }

    public String getmMessageKeyword() {
        return mMessageKeyword;
    }

    public void setmMessageKeyword(String mMessageKeyword) {
        this.mMessageKeyword = mMessageKeyword;
    }

    public List<MessageInfo> getmMessageInfo() {
        return mMessageInfo;
    }

    public void setmMessageInfo(List<MessageInfo> mMessageInfo) {
        this.mMessageInfo = mMessageInfo;
    }
}
