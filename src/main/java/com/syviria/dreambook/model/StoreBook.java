/*
 * Extends BookInfo with the data a store listing needs: store and book ids, and publisher details.
 * It also holds counts of audio, video, image, model, url, marker and two-dimensional-code items,
 * the payment mode, lock and serial state, ratings and usage counts, and sharing and course ids.
 * Every member except getBookDesc only stores or returns a field. The defaults set at declaration
 * make a new instance not new, not needing an app update, not showing the lock icon, serial-locked
 * and with a null serial number.
 */
package com.syviria.dreambook.model;

/**
 * 商城书籍数据模型
 * 
 */
public class StoreBook extends BookInfo
{
    /**
     * Java serialization uses this fixed id to match a stream to this class; changing it makes
     * earlier serialized StoreBook data unreadable as this class.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**商城书ID*/
    private int mID;
    /**书籍ID*/
    private String mBookID;
    /**书籍出版社ID*/
    private String mPressID;
    /** 书籍封面本地路径 */
    private String 		mBookIconRealPath;
    /**
     * mBookPress, mPublisher and mPressID are three separate publisher values, each with its own
     * accessors, and none is derived from another.
     */
    private String mBookPress;
    /**是否新书*/
    private boolean mIsNew = false;
    /**出版社*/
    private String mPublisher;
    /**书籍描述*/
    private String mBookDesc;
    /**包含音频数量*/
    private int audioNumber;
    /**包含视频数量*/
    private int videoNumber;
    /**包含图片数量*/
    private int imageNumber;
    /**包含模型数量 */
    private int modelNumber;
    /**包含网址数量 */
    private int urlNumber;
    /**包含自定义识别数量 */
    private int markerNumber;
    /**包含二维码数量*/
    private int twoDimensionalNumber;
    /**应用是否需要更新*/
    private boolean mAppIsNeedUpdate = false;
    /**应用下载地址*/
    private String  mAppDownloadPath;
    /**书籍价格模式*/
    private ItemPaymentMode bookPaymentMode;
    /** 是否显示锁住图标 */
    private boolean mIsShowLockIcon = false;
    /**
     * serialNum and isSerialLock are set independently, so storing a serial number does not unlock
     * the book. isSerialLock starts true and changes only through setSerialLock.
     */
    private String serialNum = null; 
    /**是否是锁住的*/
    private boolean isSerialLock = true;
    /** 是否显示出版社信息，1显示，0不显示*/
    private int mIsNeedShowPublisherInfo;
    /** 显示标签，供排版用*/
    private String mBookTagList;
    /** 书籍星级*/
    private float mStar;
    /** 书籍下载次数*/
    private int mDownloadTimes;
    /** 书籍阅读次数*/
    private int mBookReadTimes;
    /** 书籍点赞次数*/
    private int mPraiseTimes;
    /** 书籍列表ID*/
    private String mBookListID;
    /**
     * mBookMailUrl is used in this class only by its getter and setter.
     */
    private String mBookMailUrl;
    /** 书籍是否是一行*/
    private boolean isOneLine;
  	/*** 分享类型 ***/
      private int sdkShareType;
    /** 课程ID*/
      private int courseId;
    
	/**
	 * The seven content counts start at 0 and are stored as given, with no check against negative
	 * values.
	 */
	public int getAudioNumber() {
		return audioNumber;
	}

	public void setAudioNumber(int num) {
		audioNumber = num;
	}
	
	public int getVideoNumber() {
		return videoNumber;
	}

	public void setVideoNumber(int num) {
		videoNumber = num;
	}
	
	public int getImageNumber() {
		return imageNumber;
	}
	
	public void setImageNumber(int num) {
		imageNumber = num;
	}
	
	public int getModelNumber() {
		return modelNumber;
	}
	
	public void setModelNumber(int num) {
		modelNumber = num;
	}
	
	public int getUrlNumber() {
		return urlNumber;
	}
	
	public void setUrlNumber(int num) {
		urlNumber = num;
	}
	
	public int getMarkerNumber() {
		return markerNumber;
	}
	
	public void setMarkerNumber(int num) {
		markerNumber = num;
	}
	
	public int getTwoDimensionalNumber() {
		return twoDimensionalNumber;
	}
	
	public void setTwoDimensionalNumber(int num) {
		twoDimensionalNumber = num;
	}
	
	/**
	 * bookPaymentMode stays null until setBookPaymentMode is called, so readers must allow for
	 * null.
	 */
	public ItemPaymentMode getBookPaymentMode() {
		return bookPaymentMode;
	}
	
	public void setBookPaymentMode(ItemPaymentMode bookPaymentMode) {
		this.bookPaymentMode = bookPaymentMode;
	}
    

    /**
     * getId returns the int store id mID, which is distinct from the String book id returned by
     * getBookId.
     */
    public int getId()
    {
        
        return mID;
    }
    
    public void setId(int mid)
    {
        
        mID = mid;
    }
    
    public String getBookId()
    {
        
        return mBookID;
    }
    public String getPublisher()
    {
    
        return mPublisher;
    }
    
    public void setPublisher(String publisher)
    {
    
        mPublisher = publisher;
    }
    
    public void setBookId(String bookId)
    {
        
        mBookID = bookId;
    }
    
    public String getBookIconRealPath()
    {
        
        return mBookIconRealPath;
    }
    
    public void setBookIconRealPath(String imagePath)
    {
        
        mBookIconRealPath = imagePath;
    }
    
    public String getBookPress()
    {
        
        return mBookPress;
    }
    
    public void setBookPress(String bookPress)
    {
        
        mBookPress = bookPress;
    }
    
    public boolean isNew()
    {
        
        return mIsNew;
    }
    
    public void setIsNew(boolean isNew)
    {
        
        mIsNew = isNew;
    }
    
    public String getPressID()
    {
        
        return mPressID;
    }
    
    public void setPressID(String pressID)
    {
        
        mPressID = pressID;
    }
    
    /**
     * The getter and setter names differ here: isAppNeedUpdate reads what setAppIsNeedUpdate
     * writes.
     */
    public boolean isAppNeedUpdate()
    {
        
        return mAppIsNeedUpdate;
    }
    
    public void setAppIsNeedUpdate(boolean appIsNeedUpdate)
    {
        
        mAppIsNeedUpdate = appIsNeedUpdate;
    }
    
    public String getAppDownloadPath()
    {
        
        return mAppDownloadPath;
    }
    
    public void setAppDownloadPath(String appDownloadPath)
    {
        
        mAppDownloadPath = appDownloadPath;
    }
    
    /**
     * Replaces a null description with an empty string and stores it, so this never returns null.
     * For example, after setBookDesc(null), the first call writes "" back into mBookDesc and
     * returns it.
     */
    public String getBookDesc()
    {
        if (mBookDesc == null) {
        	mBookDesc = "";
        }
        return mBookDesc;
    }
    
    public void setBookDesc(String bookDesc)
    {
        
        mBookDesc = bookDesc;
    }
    
    /**
     * The lock icon flag is separate from isSerialLock; it holds whatever the caller set, false by
     * default.
     */
    public boolean isShowLockIcon()
    {
        return mIsShowLockIcon;
    }
    
    public String getSerialNum() {
        return serialNum;
    }
    
    public void setShowLockIcon(boolean isShowLockIcon)
    {
        mIsShowLockIcon = isShowLockIcon;
    }
    
    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public boolean isSerialLock() {
        return isSerialLock;
    }

    public void setSerialLock(boolean isSerialLock) {
        this.isSerialLock = isSerialLock;
    }
    
    /**
     * Despite its is prefix, this returns an int. The field note gives 1 for show and 0 for hide,
     * but any int is stored.
     */
    public int isNeedShowPublisherInfo()
    {
        return mIsNeedShowPublisherInfo;
    }
    
    public void setIsNeedShowPublisherInfo(int isNeedShowPublisherInfo)
    {
        mIsNeedShowPublisherInfo = isNeedShowPublisherInfo;
    }


	public String getBookTagList() {
		return mBookTagList;
	}

	public void setBookTagList(String mBookTagList) {
		this.mBookTagList = mBookTagList;
	}

	/**
	 * getStars and setStars read and write the float mStar.
	 */
	public float getStars() {
		return mStar;
	}

	public void setStars(float mStar) {
		this.mStar = mStar;
	}

	public int getDownloadTimes() {
		return mDownloadTimes;
	}

	public void setDownloadTimes(int downloadTimes) {
		this.mDownloadTimes = downloadTimes;
	}

	public int getBookReadTimes() {
		return mBookReadTimes;
	}

	public void setBookReadTimes(int bookReadTimes) {
		this.mBookReadTimes = bookReadTimes;
	}

	public int getPraiseTimes() {
		return mPraiseTimes;
	}

	public void setPraiseTimes(int praiseTimes) {
		this.mPraiseTimes = praiseTimes;
	}

	public String getBookListID() {
		return mBookListID;
	}

	public void setBookListID(String mBookListID) {
		this.mBookListID = mBookListID;
	}

	public String getBookMailUrl() {
		return mBookMailUrl;
	}

	public void setBookMailUrl(String mBookMailUrl) {
		this.mBookMailUrl = mBookMailUrl;
	}

	public boolean isOneLine() {
		return isOneLine;
	}

	public void setIsOneLine(boolean isOneLine) {
		this.isOneLine = isOneLine;
	}

	/**
	 * sdkShareType and courseId are plain ints that default to 0.
	 */
	public int getSdkShareType() {
		return sdkShareType;
	}

	public void setSdkShareType(int sdkShareType) {
		this.sdkShareType = sdkShareType;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	
	
}
