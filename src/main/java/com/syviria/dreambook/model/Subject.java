/*
 * Groups a subject name, a banner and its store books. The book list is created by the first
 * addStoreBook call, so getSubjectBooks returns null until then and the live list afterwards.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;
import java.util.List;

public class Subject {
	private String subjectName;
	private PressBanner subjectBanner;
	private List<StoreBook> subjectBooks;
	
	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	public PressBanner getSubjectBanner() {
		return subjectBanner;
	}

	public void setSubjectBanner(PressBanner subjectBanner) {
		this.subjectBanner = subjectBanner;
	}

	public List<StoreBook> getSubjectBooks() {
		return subjectBooks;
	}
	
	public void addStoreBook(StoreBook storeBook) {
        if (subjectBooks == null) {
            subjectBooks = new ArrayList<>();
        }
        subjectBooks.add(storeBook);
    }
	
}
