package com.syviria.dreammoments.util;

import com.syviria.dreambook.model.Book;
import com.syviria.dreammoments.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lists the book and topic search screens filter from: the local shelf books, the books
 * found on the server, and the topic candidates. Each setter stores a copy, so the screens can
 * clear and refill their own lists without touching these.
 */
public class ListUtil {
	private static ListUtil sInstance;

	private List<Book> mLocalBookList = new ArrayList<>();
	private List<Book> mBookList = new ArrayList<>();
	private List<Topic> mSearchTopicList = new ArrayList<>();
	private List<Topic> mHotTopicList = new ArrayList<>();

	private ListUtil() {
	}

	public static synchronized ListUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ListUtil();
		}
		return sInstance;
	}

	public List<Book> getLocalBookList() {
		return mLocalBookList;
	}

	public void setLocalBookList(List<Book> list) {
		mLocalBookList = list == null ? new ArrayList<Book>() : new ArrayList<>(list);
	}

	public void setBookList(List<Book> list) {
		mBookList = list == null ? new ArrayList<Book>() : new ArrayList<>(list);
	}

	/**
	 * Drops the books of the last server search; the local shelf list stays.
	 */
	public void clearSearchBookList() {
		mBookList.clear();
	}

	public List<Topic> getSearchTopicList() {
		return mSearchTopicList;
	}

	public void setSearchTopicList(List<Topic> list) {
		mSearchTopicList = list == null ? new ArrayList<Topic>() : new ArrayList<>(list);
	}

	public void setHotTopicList(List<Topic> list) {
		mHotTopicList = list == null ? new ArrayList<Topic>() : new ArrayList<>(list);
	}
}
