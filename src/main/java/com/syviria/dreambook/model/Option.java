/*
 * A quiz answer option passed between Android components as a Parcelable. The parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them, and CREATOR ties the two
 * together.
 */
package com.syviria.dreambook.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识测验题的一个选项
 */
public class Option implements Parcelable {
	private int id;
	private String answer;
	private String imgPath;
	private boolean correct;

	public Option() {
	}

	/**
	 * Reads int, string, string, byte, the same order writeToParcel uses; reordering either side
	 * without the other would shift every later field.
	 */
	protected Option(Parcel in) {
		id = in.readInt();
		answer = in.readString();
		imgPath = in.readString();
		// Parcel has no boolean write here, so the flag travels as a byte; any non-zero byte reads
		// back as true.
		correct = in.readByte() != 0;
	}

	/**
	 * The Android Parcelable contract requires this static field; the framework calls it to
	 * rebuild options and option arrays.
	 */
	public static final Creator<Option> CREATOR = new Creator<Option>() {
		@Override
		public Option createFromParcel(Parcel in) {
			return new Option(in);
		}

		@Override
		public Option[] newArray(int size) {
			return new Option[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(answer);
		dest.writeString(imgPath);
		// Writes 1 for a correct option and 0 otherwise, matching the readByte() != 0 check in the
		// constructor.
		dest.writeByte((byte) (correct ? 1 : 0));
	}
}
