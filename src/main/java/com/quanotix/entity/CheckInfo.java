/*
 * Carries one audit-material record that fastjson fills through the setters, except expiretime,
 * whose setter opts out of deserialization. The int status and the text strStatus are stored
 * separately, so setting one never updates the other.
 */
package com.quanotix.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 审核资料
 */
public class CheckInfo {
	private String id;
	private String no;
	private String name;
	private int status;
	private String strStatus;
	private String mark;
	private String sign;
	private String audit_item_id;
	/**
	 * Reads 0 after JSON parsing and changes only through a direct setExpiretime call.
	 */
	private long expiretime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAudit_item_id() {
		return audit_item_id;
	}

	public void setAudit_item_id(String audit_item_id) {
		this.audit_item_id = audit_item_id;
	}

	public long getExpiretime() {
		return expiretime;
	}

	/**
	 * deserialize = false makes fastjson skip this setter when parsing input, while getExpiretime
	 * still exposes the value for output.
	 */
	@JSONField(deserialize = false)
	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}
}
