/*
 * Adds to the inherited book data the per-copy details kept locally: identifiers, file paths,
 * publisher and series data, reading and download progress, shelf placement, status and spare
 * string slots. Every instance field is private, with plain accessors that store and return values
 * unchanged, so fields never set stay at Java defaults (0, false, 0f, null). Nothing here
 * validates ranges or keeps fields consistent with one another; callers own those rules.
 */
package com.syviria.dreambook.model;

/**
 * 本地书架/下载的书籍记录（数据库 Book 表的一行）。GUID、书名、类型、大小、下载进度和状态、解锁方式、
 * 价格、封面、锁定页等在 BookInfo 中；equals 按 GUID 比较。可序列化，以 FileKit 保存或放在 Intent 中传递。
 */
public class Book extends BookInfo {
    /**
     * Java serialization compares this number on read, and if it changes, Book objects saved
     * earlier fail with InvalidClassException. Fields added while it stays the same read back as
     * defaults from older data.
     */
    private static final long serialVersionUID = 2915104866410093137L;

    /**
     * The int mID and the String mBookID are separate identifiers, and setting one does not affect
     * the other.
     */
    private int mID;
    private String mBookID;
    private String mISBN;
    /**
     * Paths are plain strings; nothing here checks that the file exists.
     */
    private String mPath;
    private String mSplashImagePath;
    private String mBookIconRealPath;
    private String mDescription;
    private String mBookAuthor;
    private String mPressID;
    private String mPressName;
    private int mBookPublisherID;
    private String mBookMailURL;
    /**
     * Tags are held as one string, not a list, so any splitting is up to the reader.
     */
    private String mBookTagList;
    private String mBookListID;
    private String mSeries;
    private int mSeriesID;
    /**
     * The serial number is a String while the series ID above is an int, so the two are not
     * interchangeable.
     */
    private String mSerialNum;
    private boolean mSerialLock;
    private int mHotPoints;
    private int mReadedHotPoints;
    /**
     * Both times are long, so they hold values beyond the int limit of 2,147,483,647.
     */
    private long mReadTime;
    private long mDownloadTime;
    /**
     * These four indexes are independent ints, and setting one never changes another.
     */
    private int mLastReadIndex;
    private int mReadIndex;
    private int mDownloadIndex;
    private int mOrderIndex;
    private int mBookReadType;
    private int mLoadType;
    private int mShelfType;
    private int mBookSource;
    private String mSourceContent;
    private String mCreaterUserID;
    /**
     * Deleted page numbers are kept as one string and are not parsed here.
     */
    private String mDeletedPageNos;
    private boolean mHasRead;
    private boolean mIsNeedUpdate;
    private boolean mFromScanToDownload;
    /**
     * The rating is a float, so half values such as 4.5 are kept.
     */
    private float mStar;
    private int mReadCount;
    private int mBookStatus;
    private int mHandleType;
    private String mTemplateId;
    /**
     * Spare string slots with no meaning assigned in this class.
     */
    private String mExtStr1;
    private String mExtStr2;

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        this.mID = ID;
    }

    public String getBookID() {
        return mBookID;
    }

    public void setBookID(String bookID) {
        this.mBookID = bookID;
    }

    public String getISBN() {
        return mISBN;
    }

    public void setISBN(String ISBN) {
        this.mISBN = ISBN;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getSplashImagePath() {
        return mSplashImagePath;
    }

    public void setSplashImagePath(String splashImagePath) {
        this.mSplashImagePath = splashImagePath;
    }

    public String getBookIconRealPath() {
        return mBookIconRealPath;
    }

    public void setBookIconRealPath(String bookIconRealPath) {
        this.mBookIconRealPath = bookIconRealPath;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getBookAuthor() {
        return mBookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.mBookAuthor = bookAuthor;
    }

    public String getPressID() {
        return mPressID;
    }

    public void setPressID(String pressID) {
        this.mPressID = pressID;
    }

    public String getPressName() {
        return mPressName;
    }

    public void setPressName(String pressName) {
        this.mPressName = pressName;
    }

    public int getBookPublisherID() {
        return mBookPublisherID;
    }

    public void setBookPublisherID(int bookPublisherID) {
        this.mBookPublisherID = bookPublisherID;
    }

    public String getBookMailURL() {
        return mBookMailURL;
    }

    public void setBookMailURL(String bookMailURL) {
        this.mBookMailURL = bookMailURL;
    }

    public String getBookTagList() {
        return mBookTagList;
    }

    public void setBookTagList(String bookTagList) {
        this.mBookTagList = bookTagList;
    }

    public String getBookListID() {
        return mBookListID;
    }

    public void setBookListID(String bookListID) {
        this.mBookListID = bookListID;
    }

    public String getSeries() {
        return mSeries;
    }

    public void setSeries(String series) {
        this.mSeries = series;
    }

    public int getSeriesID() {
        return mSeriesID;
    }

    public void setSeriesID(int seriesID) {
        this.mSeriesID = seriesID;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

    public void setSerialNum(String serialNum) {
        this.mSerialNum = serialNum;
    }

    public boolean isSerialLock() {
        return mSerialLock;
    }

    public void setSerialLock(boolean serialLock) {
        this.mSerialLock = serialLock;
    }

    public int getHotPoints() {
        return mHotPoints;
    }

    public void setHotPoints(int hotPoints) {
        this.mHotPoints = hotPoints;
    }

    public int getReadedHotPoints() {
        return mReadedHotPoints;
    }

    public void setReadedHotPoints(int readedHotPoints) {
        this.mReadedHotPoints = readedHotPoints;
    }

    public long getReadTime() {
        return mReadTime;
    }

    public void setReadTime(long readTime) {
        this.mReadTime = readTime;
    }

    public long getDownloadTime() {
        return mDownloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.mDownloadTime = downloadTime;
    }

    public int getLastReadIndex() {
        return mLastReadIndex;
    }

    public void setLastReadIndex(int lastReadIndex) {
        this.mLastReadIndex = lastReadIndex;
    }

    public int getReadIndex() {
        return mReadIndex;
    }

    public void setReadIndex(int readIndex) {
        this.mReadIndex = readIndex;
    }

    public int getDownloadIndex() {
        return mDownloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.mDownloadIndex = downloadIndex;
    }

    public int getOrderIndex() {
        return mOrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.mOrderIndex = orderIndex;
    }

    public int getBookReadType() {
        return mBookReadType;
    }

    public void setBookReadType(int bookReadType) {
        this.mBookReadType = bookReadType;
    }

    public int getLoadType() {
        return mLoadType;
    }

    public void setLoadType(int loadType) {
        this.mLoadType = loadType;
    }

    public int getShelfType() {
        return mShelfType;
    }

    public void setShelfType(int shelfType) {
        this.mShelfType = shelfType;
    }

    public int getBookSource() {
        return mBookSource;
    }

    public void setBookSource(int bookSource) {
        this.mBookSource = bookSource;
    }

    public String getSourceContent() {
        return mSourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.mSourceContent = sourceContent;
    }

    public String getCreaterUserID() {
        return mCreaterUserID;
    }

    public void setCreaterUserID(String createrUserID) {
        this.mCreaterUserID = createrUserID;
    }

    public String getDeletedPageNos() {
        return mDeletedPageNos;
    }

    public void setDeletedPageNos(String deletedPageNos) {
        this.mDeletedPageNos = deletedPageNos;
    }

    /**
     * Named without an is or get prefix, so JavaBeans introspection does not see it as a readable
     * property, unlike isSerialLock or isNeedUpdate.
     */
    public boolean hasRead() {
        return mHasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.mHasRead = hasRead;
    }

    public boolean isNeedUpdate() {
        return mIsNeedUpdate;
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        this.mIsNeedUpdate = isNeedUpdate;
    }

    public boolean isFromScanToDownload() {
        return mFromScanToDownload;
    }

    public void setFromScanToDownload(boolean fromScanToDownload) {
        this.mFromScanToDownload = fromScanToDownload;
    }

    public float getStar() {
        return mStar;
    }

    public void setStar(float star) {
        this.mStar = star;
    }

    public void setReadCount(int readCount) {
        this.mReadCount = readCount;
    }

    public int getBookStatus() {
        return mBookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.mBookStatus = bookStatus;
    }

    public int getHandleType() {
        return mHandleType;
    }

    public void setHandleType(int handleType) {
        this.mHandleType = handleType;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        this.mTemplateId = templateId;
    }

    public void setExtStr1(String extStr1) {
        this.mExtStr1 = extStr1;
    }

    public String getExtStr2() {
        return mExtStr2;
    }

    public void setExtStr2(String extStr2) {
        this.mExtStr2 = extStr2;
    }
}
