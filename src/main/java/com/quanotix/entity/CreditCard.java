/*
 * Holds a bank card and can move between Android components as a Parcelable. writeToParcel writes
 * id, bankName, accountName and account in that order, the Parcel constructor reads them back in
 * the same order, and CREATOR calls that constructor. The two sequences must change together,
 * because a reordered or added field shifts every later read.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡
 */
public class CreditCard implements Parcelable {
	private long id;
	private String bankName;
	private String accountName;
	private String account;

	public CreditCard() {
	}

	public CreditCard(Parcel in) {
		id = in.readLong();
		bankName = in.readString();
		accountName = in.readString();
		account = in.readString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {

		@Override
		public CreditCard createFromParcel(Parcel source) {
			return new CreditCard(source);
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 reports that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(bankName);
		dest.writeString(accountName);
		dest.writeString(account);
	}
}
