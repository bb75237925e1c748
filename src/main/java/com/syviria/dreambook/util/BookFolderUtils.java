/*
 * Joins book GUIDs into one comma-separated string through getBooksId, and holds a String-keyed
 * map of books that setAllBooks clears when given a non-null list.
 */
package com.syviria.dreambook.util;

import com.syviria.dreambook.model.Book;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BookFolderUtils {
	
	private static final String SPLIT = ",";
	
	private HashMap<String, Book> mAllBooks = new HashMap<String, Book>();
	
	
	public void setAllBooks(List<Book> datas) {
		if (datas == null ) {
			return;
		}
		
		mAllBooks.clear();
		for (Book data : datas) {
		}
	}

	/**
	 * 把所有书籍的guid用逗号拼接起来
	 * @param books
	 * @return String
	 */
	public String getBooksId(List<Book> books) {
		// A null or empty list gives an empty string rather than null.
		if (books == null || books.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		// An iterator is used so that hasNext() can detect the last element; books with GUIDs a, b
		// and c give "a,b,c", and a null GUID is appended as the text null.
		for (Iterator<Book> iterator = books.iterator(); iterator.hasNext();) {
			Book book = iterator.next();
			builder.append(book.getGUID());
			// 最后一本书guid值后不加“，”
			if (iterator.hasNext()) {
				builder.append(SPLIT);
			}
		}
		return builder.toString();
	}
	
	public List<Book> getBooksByIds(String ids) {
		if (mAllBooks == null) {
			return null;
		}
		String[] bookIds = ids.split(SPLIT);
		
		for (String id : bookIds) {
		}
		
		return null;
	}


	
}
