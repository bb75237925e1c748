/*
 * Describes one book: its GUID, name, download progress and load state, unlock and price data,
 * file list URL, cover path, size, category and several flags. equals and hashCode depend only on
 * the GUID. Two instances with the same GUID therefore count as the same book in sets and maps,
 * even if their other fields differ. setLockedPage turns "0" into null, and isExternalUnlock works
 * out its answer from the unlock type.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;
import java.util.List;

public class BookInfo implements Serializable {
	private static final long serialVersionUID = -3842866005048911300L;
	private String mGUID;
	private String mBookName;
	private float mDownloadPercent;
	/**
	 * Starts at -1, which is the value until setLoadState is first called.
	 */
	private int mLoadState = -1;
    /**
     * isExternalUnlock reads this field, so with the default of 0 a new book reports false.
     */
    private int mUnlockType = 0;
    private double mBookPrice = 0.00;
    private String mBookType;
    private int mQaId = 0;
    private String mFileListURL;
    /**
     * These three fields are protected rather than private, so subclasses can read and write them
     * directly.
     */
    protected long mBookSize;
    protected String mCoverImagePath;
    protected String mCreateDate;
    private String mLockedPage;
    private boolean mFreeByScan;
    private int mBookCategory;
    private boolean isSupportIsli;
    private int vipFlag;
    private List<String > supportModelList;

    public List<String> getSupportModelList() {
        return supportModelList;
    }

    public void setSupportModelList(List<String> supportModelList) {
        this.supportModelList = supportModelList;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getQaId() {
        return mQaId;
    }

    public void setQaId(int qaId) {
        mQaId = qaId;
    }

    public String getGUID() {
		return mGUID;
	}

	public void setGUID(String guid) {
		mGUID = guid;
	}
	
	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String mBookName) {
		this.mBookName = mBookName;
	}

	public float getDownloadPercent() {
		return mDownloadPercent;
	}

	public void setDownloadPercent(float percent) {
		this.mDownloadPercent = percent;
	}
	
	public int getLoadState() {
		return mLoadState;
	}

	public void setLoadState(int mLoadState) {
		this.mLoadState = mLoadState;
	}

    public int getUnlockType() {
        return mUnlockType;
    }

    public void setUnlockType(int unlockType) {
        mUnlockType = unlockType;
    }

    public String getBookType() {
        return mBookType;
    }

    public void setBookType(String bookType) {
        this.mBookType = bookType;
    }

    public String getFileListURL() {
        return mFileListURL;
    }

    public void setFileListURL(String fileListURL) {
        this.mFileListURL = fileListURL;
    }

    public double getBookPrice() {
        return mBookPrice;
    }

    public void setBookPrice(double bookPrice) {
        this.mBookPrice = bookPrice;
    }

    public String getCoverImagePath() {
        return mCoverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.mCoverImagePath = coverImagePath;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    public long getBookSize() {
        return mBookSize;
    }

    public void setBookSize(long bookSize) {
        this.mBookSize = bookSize;
    }

    public String getLockedPage() {
        return mLockedPage;
    }

    // "0" means no locked page
    public void setLockedPage(String lockedPage) {
        // Both "0" and null leave the field null, so getLockedPage returns null in either case.
        // Any other string, including "", is stored as given; for example, "12" is kept as "12".
        if("0".equals(lockedPage)){
            this.mLockedPage = null;
        }else{
            this.mLockedPage = lockedPage;
        }

    }

    public boolean isFreeByScan() {
        return mFreeByScan;
    }

    public void setFreeByScan(boolean freeByScan) {
        this.mFreeByScan = freeByScan;
    }

    public boolean isSupportIsli() {
        return isSupportIsli;
    }

    public void setSupportIsli(boolean supportIsli) {
        isSupportIsli = supportIsli;
    }

    public int getBookCategory() {
        return this.mBookCategory;
    }

    public void setBookCategory(int bookCategory) {
        this.mBookCategory = bookCategory;
    }

    /**
     * 是否外链的方式解锁
     *
     * @return true外链解锁，false非外链形式解锁
     */
    public boolean isExternalUnlock() {
        // Any non-zero unlock type counts, so 1 and -1 both return true and only 0 returns false.
        return (mUnlockType != 0);
    }

	@Override
	public boolean equals(Object o) {
		// A null or non-BookInfo argument falls back to Object.equals, which compares identity and
		// so returns false here.
		if(o == null || !(o instanceof BookInfo)) {
			return super.equals(o);
		}
		String guid = ((BookInfo)o).getGUID();
		// Two books whose GUIDs are both null compare equal.
		return guid == null ? mGUID == null : guid.equals(mGUID);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal GUIDs give equal hashes, and every null-GUID book hashes
		// to 0.
		return mGUID == null ? 0 : mGUID.hashCode();
	}
}
