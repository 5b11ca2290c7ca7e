/*
 * Holds one audit item needed for a loan application and implements Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor handle id, name, type, fee
 * and commit in the same order, with commit sent as 1 or 0; CREATOR rebuilds instances through
 * that constructor.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 借款申请所需的审核资料
 */
public class StuffInApply implements Parcelable {
	private long id;
	private String name;
	private int type;
	private String fee;
	/**
	 * Reading the parcel turns any nonzero int back into true, and only 0 becomes false.
	 */
	private boolean commit;

	public StuffInApply() {
	}

	public StuffInApply(Parcel in) {
		id = in.readLong();
		name = in.readString();
		type = in.readInt();
		fee = in.readString();
		commit = in.readInt() != 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public boolean isCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}

	public static final Parcelable.Creator<StuffInApply> CREATOR = new Parcelable.Creator<StuffInApply>() {

		@Override
		public StuffInApply createFromParcel(Parcel source) {
			return new StuffInApply(source);
		}

		@Override
		public StuffInApply[] newArray(int size) {
			return new StuffInApply[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(fee);
		dest.writeInt(commit ? 1 : 0);
	}
}
