// Stand-in for the share SDK: accepts the calls and sends nothing.
package com.umeng.socialize.controller;

public class UMSocialService {

	public void registerListener(Object listener) {
	}
}
