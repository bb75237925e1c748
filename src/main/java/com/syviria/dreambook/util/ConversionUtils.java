/*
 * Converts between the app's book models, Book, StoreBook, PurchaseBook and DIYBook, and the
 * BookInfo type. Each converter creates a new target object and copies a chosen subset of fields,
 * so any field it does not set keeps the target's default. getBook and getStoreBook choose a path
 * by runtime type. They return the same instance when it already has the target type, and
 * otherwise call a specific converter or fall back to a generic copy through BookInfo getters.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;

import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.DIYBook;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.model.StoreBook;

/**
 * 数据类型转换工具
 */
public class ConversionUtils {
	
	/**图书转为书店图书*/
	public static StoreBook bookToStoreBook(Book mBook){
		StoreBook mStoreBook = new StoreBook();
		mStoreBook.setId(mBook.getID());
		mStoreBook.setBookId(mBook.getBookID());
		mStoreBook.setBookName(mBook.getBookName());
		// The counts pass through an int cast, so they are narrowed to what the StoreBook setters
		// accept.
		mStoreBook.setDownloadTimes((int)mBook.getDownloadTime());
		mStoreBook.setBookReadTimes((int)mBook.getReadTime());
		mStoreBook.setGUID(mBook.getGUID());
		mStoreBook.setCoverImagePath(mBook.getCoverImagePath());
		mStoreBook.setBookIconRealPath(mBook.getBookIconRealPath());
		mStoreBook.setBookSize(mBook.getBookSize());
		// Book's press ID becomes the store book's press value.
		mStoreBook.setBookPress(mBook.getPressID());
		mStoreBook.setBookType(mBook.getBookType());
		mStoreBook.setCreateDate(mBook.getCreateDate());
		// Book's update flag and path map to the store book's app-update flag and app download
		// path.
		mStoreBook.setAppIsNeedUpdate(mBook.isNeedUpdate());
		mStoreBook.setAppDownloadPath(mBook.getPath());
		mStoreBook.setBookDesc(mBook.getDescription());
		mStoreBook.setFileListURL(mBook.getFileListURL());
		mStoreBook.setLoadState(mBook.getLoadState());
		mStoreBook.setDownloadPercent(mBook.getDownloadPercent());
		mStoreBook.setSerialNum(mBook.getSerialNum());
		mStoreBook.setUnlockType(mBook.getUnlockType());
		mStoreBook.setStars(mBook.getStar());
		mStoreBook.setBookTagList(mBook.getBookTagList());
		mStoreBook.setBookListID(mBook.getBookListID());
		mStoreBook.setLockedPage(mBook.getLockedPage());
		mStoreBook.setFreeByScan(mBook.isFreeByScan());
		mStoreBook.setVipFlag(mBook.getVipFlag());
		return mStoreBook;
	}
	
	public static Book storeBookToBook(StoreBook book){
		Book mBook = new Book();
		mBook.setGUID(book.getGUID());
		mBook.setBookName(book.getBookName());
		mBook.setDescription(book.getBookDesc());
		mBook.setBookMailURL(book.getBookMailUrl());
		mBook.setBookType(book.getBookType());
		mBook.setCoverImagePath(book.getCoverImagePath());
		mBook.setBookIconRealPath(book.getBookIconRealPath());
		mBook.setCreateDate(book.getCreateDate());
		mBook.setFileListURL(book.getFileListURL());
		mBook.setBookTagList(book.getBookTagList());
		mBook.setBookListID(book.getBookListID());
		mBook.setUnlockType(book.getUnlockType());
		mBook.setBookPrice(book.getBookPrice());
		mBook.setLockedPage(book.getLockedPage());
		mBook.setBookCategory(book.getBookCategory());
		mBook.setBookSize(book.getBookSize());
		// The string press ID is parsed only when StringKit reports it non-empty. A non-numeric ID
		// throws NumberFormatException out of the converter.
		if(StringKit.isNotEmpty(book.getPressID())){
			mBook.setBookPublisherID(Integer.parseInt(book.getPressID()));
		}
		mBook.setVipFlag(book.getVipFlag());
		mBook.setQaId(book.getQaId());
		mBook.setFreeByScan(book.isFreeByScan());
		mBook.setVipFlag(book.getVipFlag());
		return mBook;
	}
	
	public static Book purchaseBookToBook(PurchaseBook book){
		Book mBook = new Book();
		mBook.setBookName(book.getBookName());
		mBook.setGUID(book.getGUID());
		mBook.setCoverImagePath(book.getCoverImagePath());
		// A purchase book has one cover path, so it fills both the cover and the icon path of the
		// Book.
		mBook.setBookIconRealPath(book.getCoverImagePath());
		mBook.setBookType(book.getBookType());
		mBook.setCreateDate(book.getCreateDate());
		mBook.setFileListURL(book.getFileListURL());
		mBook.setLoadState(book.getLoadState());
		mBook.setDownloadPercent(book.getDownloadPercent());
		mBook.setUnlockType(book.getUnlockType());
		mBook.setBookTagList(book.getBookTagList());
		mBook.setBookListID(book.getBookListID());
		mBook.setDescription(book.getBookDesc());
		mBook.setFreeByScan(book.isFreeByScan());
		return mBook;
	}
	
	public static Book DIYBookToBook(DIYBook book){
		Book mBook = new Book();
		mBook.setBookName(book.getBookName());
		mBook.setGUID(book.getBookGUID());
		mBook.setBookIconRealPath(book.getBookCoverURL());
		// Every DIY book becomes a Book of type "200". Its cover URL fills only the icon path, not
		// the cover path.
		mBook.setBookType("200");
		mBook.setCreateDate(book.getBookCreateTime());
		mBook.setFileListURL(book.getBookFileList());
		mBook.setLoadState(book.getLoadState());
		mBook.setDownloadPercent(book.getDownloadPercent());
		mBook.setBookTagList(book.getBookTagList());
		mBook.setBookListID(book.getBookListID());
		mBook.setBookAuthor(book.getBookPublisherName());
		// The numeric publisher ID becomes a string, e.g. 42 becomes "42".
		mBook.setCreaterUserID(String.valueOf(book.getBookPublisherID()));
		return mBook;
	}

	public static DIYBook bookToDIYBook(Book book){
		DIYBook mDIYBook = new DIYBook();
		mDIYBook.setBookName(book.getBookName());
		mDIYBook.setBookGUID(book.getGUID());
		mDIYBook.setBookPublisherName(book.getBookAuthor());
		mDIYBook.setBookCoverURL(book.getCoverImagePath());
		mDIYBook.setBookCreateTime(book.getCreateDate());
		mDIYBook.setBookFileList(book.getFileListURL());
		// The size becomes a string, e.g. 1024 becomes "1024".
		mDIYBook.setBookSize(String.valueOf(book.getBookSize()));
		mDIYBook.setLoadState(book.getLoadState());
		mDIYBook.setDownloadPercent(book.getDownloadPercent());
		// Each converted DIYBook gets existence state 1.
		mDIYBook.setExistence_state(1);
		mDIYBook.setLoadType(book.getLoadType());
		mDIYBook.setHasRead(book.hasRead());
		// The tag list is copied only when it is non-empty, so null or "" keeps the DIYBook's
		// default.
		if(!TextUtils.isEmpty(book.getBookTagList())){
			mDIYBook.setBookTagList(book.getBookTagList());
		}
		return mDIYBook;
	}
	
	public static PurchaseBook bookToPurchaseBook(Book book){
		PurchaseBook mPurchaseBook = new PurchaseBook();
		mPurchaseBook.setBookName(book.getBookName());
		mPurchaseBook.setGUID(book.getGUID());
		// The purchase cover is taken from Book's icon path. purchaseBookToBook likewise fills the
		// icon from the purchase cover.
		mPurchaseBook.setCoverImagePath(book.getBookIconRealPath());
		mPurchaseBook.setBookType(book.getBookType());
		mPurchaseBook.setCreateDate(book.getCreateDate());
		mPurchaseBook.setFileListURL(book.getFileListURL());
		mPurchaseBook.setLoadState(book.getLoadState());
		mPurchaseBook.setDownloadPercent(book.getDownloadPercent());
		mPurchaseBook.setUnlockType(book.getUnlockType());
		mPurchaseBook.setFreeByScan(book.isFreeByScan());
		return mPurchaseBook;
	}
	
	public static Book getBook(BookInfo mBookInfo){
		// An existing Book is returned as the same instance, not a copy, so changes to the result
		// also reach the caller's object.
		if(mBookInfo instanceof Book){
			return (Book)mBookInfo;
		}else if(mBookInfo instanceof StoreBook){
			return storeBookToBook((StoreBook)mBookInfo);
		}else if(mBookInfo instanceof PurchaseBook){
			return purchaseBookToBook((PurchaseBook)mBookInfo);
		}else{
			// Any other BookInfo subtype gets only the fields BookInfo exposes. Download state,
			// tags and list ID stay at their defaults.
			Book mBook = new Book();
			mBook.setGUID(mBookInfo.getGUID());
			mBook.setBookName(mBookInfo.getBookName());
			mBook.setBookSize(mBookInfo.getBookSize());
			mBook.setBookType(mBookInfo.getBookType());
			mBook.setCoverImagePath(mBookInfo.getCoverImagePath());
			mBook.setCreateDate(mBookInfo.getCreateDate());
			mBook.setFileListURL(mBookInfo.getFileListURL());
			mBook.setUnlockType(mBookInfo.getUnlockType());
			mBook.setBookCategory(mBookInfo.getBookCategory());
			mBook.setLockedPage(mBookInfo.getLockedPage());
			mBook.setBookPrice(mBookInfo.getBookPrice());
			mBook.setFreeByScan(mBookInfo.isFreeByScan());
			mBook.setVipFlag(mBookInfo.getVipFlag());
			return mBook;
		}
	}
	/**
	 * A Book goes through bookToStoreBook and a StoreBook is returned as is. Every other type,
	 * including PurchaseBook, gets the generic copy below.
	 */
	public static StoreBook getStoreBook(BookInfo mBookInfo){
		if(mBookInfo instanceof Book){
			return bookToStoreBook((Book)mBookInfo);
		}else if(mBookInfo instanceof StoreBook){
			return (StoreBook)mBookInfo;
		}else {
			StoreBook mBook = new StoreBook();
			mBook.setGUID(mBookInfo.getGUID());
			mBook.setBookName(mBookInfo.getBookName());
			mBook.setBookSize(mBookInfo.getBookSize());
			mBook.setBookType(mBookInfo.getBookType());
			mBook.setCoverImagePath(mBookInfo.getCoverImagePath());
			mBook.setCreateDate(mBookInfo.getCreateDate());
			mBook.setFileListURL(mBookInfo.getFileListURL());
			mBook.setUnlockType(mBookInfo.getUnlockType());
			mBook.setBookCategory(mBookInfo.getBookCategory());
			mBook.setLockedPage(mBookInfo.getLockedPage());
			mBook.setBookPrice(mBookInfo.getBookPrice());
			mBook.setFreeByScan(mBookInfo.isFreeByScan());
			mBook.setVipFlag(mBookInfo.getVipFlag());
			return mBook;
		}
	}
}
