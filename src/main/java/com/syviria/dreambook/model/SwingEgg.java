/*
 * An immutable pair of an egg id and the book that contains it.
 */
package com.syviria.dreambook.model;

/**
 * 摇一摇彩蛋: 记录含彩蛋的书籍
 */
public class SwingEgg {
	private String id;
	private String bookId;

	public SwingEgg(String id, String bookId) {
		this.id = id;
		this.bookId = bookId;
	}

	public String getId() {
		return id;
	}

	public String getBookId() {
		return bookId;
	}
}
