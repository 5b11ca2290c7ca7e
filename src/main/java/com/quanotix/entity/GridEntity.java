/*
 * Serializable with a fixed serialVersionUID; its four int fields are public and are read or
 * written directly, without accessors.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * 功能格子：组、标题、跳转类、图标在 DataService 各数组中的下标
 */
public class GridEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int group_id;
	public int title_id;
	public int cls_id;
	public int resid_id;
}
