/*
 * Data holder for a user record with linked inspector, department, follow and recommend entries
 * held as id and name strings, plus name, mobile, affiliation unit and an OptTime registration
 * time. It has plain accessors only.
 */
package com.quanotix.entity;

public class CPSframeworkData {
   /**
    * Every id is kept as a string, so no numeric parsing happens here.
    */
   private String inspector_id;
   private String inspector_name;
   private String department_name;
   private String follow_user_id;
   private String department_user_id;
   private String inspector_user_id;
   /**
    * Accessors are plain field reads and writes with no checks; unset values are null.
    */
   public String getInspector_user_id() {
	return inspector_user_id;
}
public void setInspector_user_id(String inspector_user_id) {
	this.inspector_user_id = inspector_user_id;
}
public String getDepartment_user_id() {
	return department_user_id;
}
public void setDepartment_user_id(String department_user_id) {
	this.department_user_id = department_user_id;
}
public String getFollow_user_id() {
	return follow_user_id;
}
public void setFollow_user_id(String follow_user_id) {
	this.follow_user_id = follow_user_id;
}
/**
 * Field declarations are interleaved with the accessors; Java allows use before declaration within
 * a class, so this order has no effect.
 */
private String recommend_id;
   private String affiliation_unit;
   
   public String getAffiliation_unit() {
	return affiliation_unit;
}
public void setAffiliation_unit(String affiliation_unit) {
	this.affiliation_unit = affiliation_unit;
}
public String getRecommend_id() {
	return recommend_id;
}
public void setRecommend_id(String recommend_id) {
	this.recommend_id = recommend_id;
}
public String getFollow_name() {
	return follow_name;
}
public void setFollow_name(String follow_name) {
	this.follow_name = follow_name;
}
private String follow_name;
   private String recommend_name;
   private String  name;
   private String mobile;
   public String getInspector_id() {
	return inspector_id;
}
public void setInspector_id(String inspector_id) {
	this.inspector_id = inspector_id;
}
public String getInspector_name() {
	return inspector_name;
}
public void setInspector_name(String inspector_name) {
	this.inspector_name = inspector_name;
}
public String getDepartment_name() {
	return department_name;
}
public void setDepartment_name(String department_name) {
	this.department_name = department_name;
}

public String getRecommend_name() {
	return recommend_name;
}
public void setRecommend_name(String recommend_name) {
	this.recommend_name = recommend_name;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getMobile() {
	return mobile;
}
public void setMobile(String mobile) {
	this.mobile = mobile;
}
public OptTime getRegister_time() {
	return register_time;
}
public void setRegister_time(OptTime register_time) {
	this.register_time = register_time;
}
/**
 * The only non-string field; read and written as an OptTime object.
 */
private OptTime register_time;
   
}
