/*
 * Holds one pop-up advert as plain fields with accessors and no logic. It carries identity and
 * image fields, the raw typeKey and typeValue, the click flag, and groups of target fields for
 * book, template module, channel, three category levels, topic, home page, zone and qa. Fields
 * that are never set keep Java defaults: 0, null or false.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 书城弹窗广告。typeKey 决定 typeValue 中读出的字段：1 书籍，2 频道，3 分类，4 网页，5 专题，6 首页，8 专区，9 问答。
 * 以 FileKit 存入 .file_advert，click 记录用户是否已点过该广告。
 */
public class AdvertisementModel implements Serializable {
    /**
     * Kept fixed so that objects written out by Java serialization still read back after the class
     * changes. Altering it makes those stored copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int adId;
    private String name;
    private String bannerUrl;
    /**
     * Kept as a bare int, and setTypeKey stores any value as given, with no range check.
     */
    private int typeKey;
    /**
     * The raw text for the target. The typed fields below are separate fields, so changing
     * typeValue does not change them.
     */
    private String typeValue;
    /**
     * Starts false on a new object, and because it is an ordinary serialized field, a saved true
     * comes back with the advert.
     */
    private boolean click;
    private String bookGuid;
    private String bookName;
    private String bookAuthor;
    private int bookType;
    private int region;
    private int tempId;
    private String tempName;
    private int moduleId;
    private String moduleName;
    /**
     * channelType, channelSearch and channelParam are each set on their own, so a partly filled
     * group is possible.
     */
    private int channelType;
    private String channelSearch;
    private int channelParam;
    /**
     * Three parallel id and name pairs, class1 to class3, each set and read separately. A level
     * that is never set stays 0 and null.
     */
    private int class1Id;
    private String class1Name;
    private int class2Id;
    private String class2Name;
    private int class3Id;
    private String class3Name;
    private String url;
    private int topicId;
    private String topicName;
    private String search;
    private int id;
    private int homePageTempId;
    private int publishId;
    private String homePageName;
    private int zoneId;
    private String zoneName;
    private int qaId;
    private String qaName;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(int typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getBookGuid() {
        return bookGuid;
    }

    public void setBookGuid(String bookGuid) {
        this.bookGuid = bookGuid;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelSearch() {
        return channelSearch;
    }

    public void setChannelSearch(String channelSearch) {
        this.channelSearch = channelSearch;
    }

    public int getChannelParam() {
        return channelParam;
    }

    public void setChannelParam(int channelParam) {
        this.channelParam = channelParam;
    }

    public int getClass1Id() {
        return class1Id;
    }

    public void setClass1Id(int class1Id) {
        this.class1Id = class1Id;
    }

    public String getClass1Name() {
        return class1Name;
    }

    public void setClass1Name(String class1Name) {
        this.class1Name = class1Name;
    }

    public int getClass2Id() {
        return class2Id;
    }

    public void setClass2Id(int class2Id) {
        this.class2Id = class2Id;
    }

    public String getClass2Name() {
        return class2Name;
    }

    public void setClass2Name(String class2Name) {
        this.class2Name = class2Name;
    }

    public int getClass3Id() {
        return class3Id;
    }

    public void setClass3Id(int class3Id) {
        this.class3Id = class3Id;
    }

    public String getClass3Name() {
        return class3Name;
    }

    public void setClass3Name(String class3Name) {
        this.class3Name = class3Name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Reads id, which is a separate field from adId, so setting one leaves the other unchanged.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads homePageTempId, which is independent of the tempId returned by getTempId.
     */
    public int getHomePageTempId() {
        return homePageTempId;
    }

    public void setHomePageTempId(int homePageTempId) {
        this.homePageTempId = homePageTempId;
    }

    public void setPublishId(int publishId) {
        this.publishId = publishId;
    }

    public void setHomePageName(String homePageName) {
        this.homePageName = homePageName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Like every other int target field, qaId reads 0 until its setter is called.
     */
    public int getQaId() {
        return qaId;
    }

    public void setQaId(int qaId) {
        this.qaId = qaId;
    }

    public void setQaName(String qaName) {
        this.qaName = qaName;
    }
}
