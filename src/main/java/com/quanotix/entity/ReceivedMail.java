/*
 * Holds one inbox mail and implements Parcelable so Android can pass it between components.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, which CREATOR
 * calls, reads them back in that same order; changing either side alone would shift every later
 * field. The time is sent as a presence flag followed by its millis, and inSelected travels as the
 * int 0 or 1.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收件箱邮件
 */
public class ReceivedMail implements Parcelable {
	private long id;
	private String title;
	private String content;
	private String sender_name;
	private String read_status;
	private OptTime time;
	/**
	 * Selection state is parcelled too, so it survives being passed along with the mail.
	 */
	private boolean inSelected;

	public ReceivedMail() {
	}

	public ReceivedMail(Parcel in) {
		id = in.readLong();
		title = in.readString();
		content = in.readString();
		sender_name = in.readString();
		read_status = in.readString();
		// If time was null when written, the flag is 0 and no long follows, so the reader leaves
		// time null and goes straight on to the selection flag.
		if (in.readInt() != 0) {
			time = new OptTime();
			time.setTime(in.readLong());
		}
		inSelected = in.readInt() != 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public boolean isInSelected() {
		return inSelected;
	}

	public void setInSelected(boolean inSelected) {
		this.inSelected = inSelected;
	}

	public static final Parcelable.Creator<ReceivedMail> CREATOR = new Parcelable.Creator<ReceivedMail>() {

		@Override
		public ReceivedMail createFromParcel(Parcel source) {
			return new ReceivedMail(source);
		}

		@Override
		public ReceivedMail[] newArray(int size) {
			return new ReceivedMail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(sender_name);
		dest.writeString(read_status);
		dest.writeInt(time != null ? 1 : 0);
		if (time != null) {
			dest.writeLong(time.getTime());
		}
		dest.writeInt(inSelected ? 1 : 0);
	}
}
