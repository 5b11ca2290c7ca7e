/*
 * Question record on a bid that can be sent between Android components as a Parcelable.
 * writeToParcel flattens the OptTime to its long time value and readFromParcel rebuilds an OptTime
 * from it, so only that value survives. CREATOR calls the Parcel constructor, which reads the
 * fields back through the setters.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BorrowQuestionRecord implements Parcelable{
	/**ID*/
	private long id;
	/**用户ID*/
	private String userId;
	/**问题内容*/
	private String content;
	/**回复人ID*/
	private String questionedUserId;
	/**标题名称*/
	private String title;
	/**标ID*/
	private String bidId;
	/**回复人姓名*/
	private String name;
	/**最后提交时间*/
	private OptTime time;
	/**是否回答*/
	private boolean isAnswer;
	/**是否选中**/
	private boolean inSelected;
	public OptTime getTime() {
		return time;
	}
	public void setTime(OptTime time) {
		this.time = time;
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
	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public String getQuestionedUserId() {
		return questionedUserId;
	}
	public void setQuestionedUserId(String questionedUserId) {
		this.questionedUserId = questionedUserId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Accessor pair isAnswer/setAnswer, so bean tools see the property as "answer", not
	 * "isAnswer".
	 */
	public boolean isAnswer() {
		return isAnswer;
	}
	public void setAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}
	
	public BorrowQuestionRecord(Parcel source) {
		super();
		// Relies on readFromParcel reading fields in the same order writeToParcel wrote them; a
		// mismatch shifts every later value.
		readFromParcel(source);
	}
	public BorrowQuestionRecord() {
		super();
	}
	/**
	 * The Parcelable contract requires a static field named CREATOR; the framework uses it to
	 * rebuild records and arrays of them.
	 */
	public static Parcelable.Creator<BorrowQuestionRecord> CREATOR = new Parcelable.Creator<BorrowQuestionRecord>() {

		@Override
		public BorrowQuestionRecord[] newArray(int size) {
			return new BorrowQuestionRecord[size];
		}

		@Override
		public BorrowQuestionRecord createFromParcel(Parcel source) {
			
			return new BorrowQuestionRecord(source);
		}

	};
	@Override
	public int describeContents() {
		// 0 means no file descriptors are written.
		return 0;
	}

	/**
	 * The write order must match readFromParcel exactly: id, bidId, content, title, name, time,
	 * userId, questionedUserId, isAnswer. inSelected is not written, so after a round trip
	 * it is false.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeLong(getId());
		dest.writeString(getBidId());
		dest.writeString(getContent());
		dest.writeString(getTitle());
		dest.writeString(getName());
		// Reads time's field directly, so setTime must have been given an OptTime before the
		// record is written.
		dest.writeLong(getTime().time);
		dest.writeString(getUserId());
		dest.writeString(getQuestionedUserId());
		// Boolean stored as 1 or 0; reading treats any nonzero byte as true.
		dest.writeByte((byte) (isAnswer() ? 1 : 0));
		
	}
	public void readFromParcel(Parcel in){
		setId(in.readLong());
		setBidId(in.readString());
		setContent(in.readString());
		setTitle(in.readString());
		setName(in.readString());
		// A fresh OptTime is built here, so the reader never shares the writer's object.
		OptTime time = new OptTime();
		time.setTime(in.readLong());
		setTime(time);
		setUserId(in.readString());
		setQuestionedUserId(in.readString());
		setAnswer(in.readByte() != 0);
		
	}
	public boolean isInSelected() {
		return inSelected;
	}
	public void setInSelected(boolean inSelected) {
		this.inSelected = inSelected;
	}
	
}
