/*
 * A download failure report for the server: the book guid, the URL of the file that failed and the
 * error text.
 */
package com.syviria.dreambook.model;

/**
 * 下载失败记录，上报给服务器。
 */
public class DownloadFail {
    private String bookGuid;
    private String fileUrl;
    private String errorMessage;

    public String getBookGuid() {
        return bookGuid;
    }

    public void setBookGuid(String bookGuid) {
        this.bookGuid = bookGuid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
