package com.syviria.dreambook.model;

/**
 * 数据收集的一条记录（下载、UGC 点击、热点点击、打开书籍），由 Gson 按字段名从本地统计文件读出并发送，
 * 字段名即 JSONBuild 写入的键；没有的键为 null，不会发送。
 */
public class DownLoadBookDataDto {
    private String BOOKGUID;
    private String USEID;
    private String DEVICE;
    private String PAGE;
    private String BUTTONTYPE;
    private String UGCTYPE;
    private String ISONLINE;
    private String TIME;
}
