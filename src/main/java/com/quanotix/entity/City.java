/*
 * Names a city and links it to a province by numeric id.
 */
package com.quanotix.entity;

/**
 * 城市
 */
public class City {
	private int id;
	private String name;
	private int province_id;

	public City() {
	}

	/**
	 * Sets only the name; id and province_id stay 0 until their setters run.
	 */
	public City(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}
}
