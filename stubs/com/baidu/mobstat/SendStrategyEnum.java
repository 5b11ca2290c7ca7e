// Stand-in for the statistics SDK: the send strategies the app names.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
