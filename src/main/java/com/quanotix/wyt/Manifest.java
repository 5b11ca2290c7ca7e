/*
 * Holds one custom permission name as a string constant.
 */
package com.quanotix.wyt;

public final class Manifest {
	public static final class permission {
		public static final String wyt = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.sp2p.wyt";
	}
}
