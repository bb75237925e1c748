/*
 * Holds one knowledge-test question with its text or picture, its options and the user's answer,
 * and carries it between screens as a Parcelable. The Parcel constructor reads the fields back in
 * the order writeToParcel writes them, and CREATOR hands that constructor to Android.
 */
package com.syviria.dreambook.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识测验题: 题目(文字/图片)与选项, 以及用户的选择
 */
public class Test implements Parcelable {
	private int id;
	private int bookId;
	private int chapterId;
	private int sectionId;
	private String question;
	private String question_pic;
	private int question_type;
	/** 选项类型: 0 文字选项, 1 图片选项 */
	private int type;
	/** 所选选项的id, -1 表示未选 */
	private int selectId = -1;
	private boolean answerRight;
	private List<Option> options = new ArrayList<Option>();

	public Test() {
	}

	/**
	 * Reads the fields in writeToParcel's order; adding, removing or moving a field on one side
	 * only shifts every later read and corrupts the copy. The chosen option and its rightness
	 * travel too, so an answered question stays answered.
	 */
	protected Test(Parcel in) {
		id = in.readInt();
		bookId = in.readInt();
		chapterId = in.readInt();
		sectionId = in.readInt();
		question = in.readString();
		question_pic = in.readString();
		question_type = in.readInt();
		type = in.readInt();
		selectId = in.readInt();
		// The boolean crosses as one byte, 1 for true and 0 for false; any non-zero byte reads
		// back as true.
		answerRight = in.readByte() != 0;
		// Builds a new option list through Option.CREATOR, replacing the empty list the field
		// starts with.
		options = in.createTypedArrayList(Option.CREATOR);
	}

	public static final Creator<Test> CREATOR = new Creator<Test>() {
		@Override
		public Test createFromParcel(Parcel in) {
			return new Test(in);
		}

		@Override
		public Test[] newArray(int size) {
			return new Test[size];
		}
	};

	/**
	 * Appends to the same list getOptions returns, so options keep the order they are added in.
	 */
	public void addOption(Option option) {
		options.add(option);
	}

	public List<Option> getOptions() {
		return options;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestion_pic() {
		return question_pic;
	}

	public void setQuestion_pic(String question_pic) {
		this.question_pic = question_pic;
	}

	public int getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(int question_type) {
		this.question_type = question_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public boolean isAnswerRight() {
		return answerRight;
	}

	public void setAnswerRight(boolean answerRight) {
		this.answerRight = answerRight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(bookId);
		dest.writeInt(chapterId);
		dest.writeInt(sectionId);
		dest.writeString(question);
		dest.writeString(question_pic);
		dest.writeInt(question_type);
		dest.writeInt(type);
		dest.writeInt(selectId);
		dest.writeByte((byte) (answerRight ? 1 : 0));
		dest.writeTypedList(options);
	}
}
