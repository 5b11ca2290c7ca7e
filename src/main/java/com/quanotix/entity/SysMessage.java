/*
 * Holds one system message and implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor use the same field order: id, title,
 * content, read status, then the time as a presence flag plus millis, then inSelected as 0 or 1.
 * CREATOR calls that constructor; changing either side alone would misread every later field.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统消息
 */
public class SysMessage implements Parcelable {
	private long id;
	private String title;
	private String content;
	private String read_status;
	private OptTime time;
	private boolean inSelected;

	public SysMessage() {
	}

	public SysMessage(Parcel in) {
		id = in.readLong();
		title = in.readString();
		content = in.readString();
		read_status = in.readString();
		// For a message written with a null time, this flag reads 0 and no long follows, so time
		// stays null and the next int is the selection flag.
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

	public static final Parcelable.Creator<SysMessage> CREATOR = new Parcelable.Creator<SysMessage>() {

		@Override
		public SysMessage createFromParcel(Parcel source) {
			return new SysMessage(source);
		}

		@Override
		public SysMessage[] newArray(int size) {
			return new SysMessage[size];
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
		dest.writeString(read_status);
		dest.writeInt(time != null ? 1 : 0);
		if (time != null) {
			dest.writeLong(time.getTime());
		}
		dest.writeInt(inSelected ? 1 : 0);
	}
}
