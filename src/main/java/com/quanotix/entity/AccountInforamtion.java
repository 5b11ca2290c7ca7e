/*
 * Plain data holder for an account profile, built and read only through its getters and setters,
 * with one fastjson annotation. Personal details are strings, the place and status fields are int
 * codes, and six lists of City or NameId entries travel in the same object. No setter checks or
 * copies its argument, so null strings and lists are stored as given and the lists are shared with
 * the caller.
 */
package com.quanotix.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AccountInforamtion {
	
	/**第三方用户号*/
	private boolean ipsAcctNo;
	/**真实姓名*/
	private String realName;
	/**性别*/
	private String sex;
	/**身份证*/
	private String idNo;
	/**所在省*/
	private int registedPlacePro;
	/**所在市*/
	private int registedPlaceCity;
	/*最高学历*/
	private int higtestEdu;
	/*婚姻状况*/
	private int maritalStatus;
	/* 车产状况*/
	private int CarStatus;
	/**房产状况*/
	private int housrseStatus;
	/**年龄*/
	private int age;
	/**手机号*/
	private String cellPhone;
	/**
	 * A second and third phone string with no further handling in this class; each has its own
	 * plain accessor pair.
	 */
	private String cellPhone1;
	private String cellPhone2;
	/**邮箱*/
	private String email;
	/**城市列表*/
	private List<City> cityList;
	/**省份列表*/
	private List<NameId> provinceList;
	/**房产状况*/
	private List<NameId> housesList;
	/**学历教育*/
	private List<NameId> educationsList;
	/**婚姻状态*/
	private List<NameId> maritalsList;
	/**车产状况*/
	private List<NameId> carList;
	
	/**
	 * All accessors below read or write one field directly, with no validation or defaults; unset
	 * ints read as 0 and unset strings and lists as null.
	 */
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdNo() {
		return idNo;
	}
	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
	public int getRegistedPlacePro() {
		return registedPlacePro;
	}
	public void setRegistedPlacePro(int registedPlacePro) {
		this.registedPlacePro = registedPlacePro;
	}
	public int getRegistedPlaceCity() {
		return registedPlaceCity;
	}
	public void setRegistedPlaceCity(int registedPlaceCity) {
		this.registedPlaceCity = registedPlaceCity;
	}
	public int getHigtestEdu() {
		return higtestEdu;
	}
	public void setHigtestEdu(int higtestEdu) {
		this.higtestEdu = higtestEdu;
	}
	public int getMaritalStatus() {
		return maritalStatus;
	}
	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public int getCarStatus() {
		return CarStatus;
	}
	/**
	 * Binds the JSON key "CarStatus" to this setter; the field name starts with a capital, and
	 * without the annotation fastjson would derive the key "carStatus" from the setter name. The
	 * getter is not annotated.
	 */
	@JSONField(name="CarStatus")
	public void setCarStatus(int carStatus) {
		CarStatus = carStatus;
	}
	public int getHousrseStatus() {
		return housrseStatus;
	}
	public void setHousrseStatus(int housrseStatus) {
		this.housrseStatus = housrseStatus;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public String getCellPhone1() {
		return cellPhone1;
	}
	public void setCellPhone1(String cellPhone1) {
		this.cellPhone1 = cellPhone1;
	}
	public String getCellPhone2() {
		return cellPhone2;
	}
	public void setCellPhone2(String cellPhone2) {
		this.cellPhone2 = cellPhone2;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller are seen by this object too.
	 */
	public List<City> getCityList() {
		return cityList;
	}
	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}
	public List<NameId> getProvinceList() {
		return provinceList;
	}
	public void setProvinceList(List<NameId> provinceList) {
		this.provinceList = provinceList;
	}
	public List<NameId> getHousesList() {
		return housesList;
	}
	public void setHousesList(List<NameId> housesList) {
		this.housesList = housesList;
	}
	public List<NameId> getEducationsList() {
		return educationsList;
	}
	public void setEducationsList(List<NameId> educationsList) {
		this.educationsList = educationsList;
	}
	public List<NameId> getMaritalsList() {
		return maritalsList;
	}
	public void setMaritalsList(List<NameId> maritalsList) {
		this.maritalsList = maritalsList;
	}
	public List<NameId> getCarList() {
		return carList;
	}
	public void setCarList(List<NameId> carList) {
		this.carList = carList;
	}
	
	public int getAge() {
		return age;
	}
	/**
	 * Any int is accepted, including negatives; age is stored as given, not computed from idNo.
	 */
	public void setAge(int age) {
		this.age = age;
	}
	
	/**
	 * A boolean flag, read through isIpsAcctNo rather than a get method.
	 */
	public boolean isIpsAcctNo() {
		return ipsAcctNo;
	}
	public void setIpsAcctNo(boolean ipsAcctNo) {
		this.ipsAcctNo = ipsAcctNo;
	}
	/**
	 * Concatenates every field, including idNo, the phone numbers and each list through its
	 * elements' toString, so the result can be long and holds personal data.
	 */
	@Override
	public String toString() {
		return "AccountInforamtion [ipsAcctNo=" + ipsAcctNo + ", realName="
				+ realName + ", sex=" + sex + ", idNo=" + idNo
				+ ", registedPlacePro=" + registedPlacePro
				+ ", registedPlaceCity=" + registedPlaceCity + ", higtestEdu="
				+ higtestEdu + ", maritalStatus=" + maritalStatus
				+ ", CarStatus=" + CarStatus + ", housrseStatus="
				+ housrseStatus + ", age=" + age + ", cellPhone=" + cellPhone
				+ ", cellPhone1=" + cellPhone1 + ", cellPhone2=" + cellPhone2
				+ ", email=" + email + ", cityList=" + cityList
				+ ", provinceList=" + provinceList + ", housesList="
				+ housesList + ", educationsList=" + educationsList
				+ ", maritalsList=" + maritalsList + ", carList=" + carList
				+ "]";
	}

}
