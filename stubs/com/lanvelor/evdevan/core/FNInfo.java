// Stand-in for the platform SDK's build info: this build's channel ids.
package com.lanvelor.evdevan.core;

public class FNInfo {
	public static final String SY_CHANNEL = "evdevan";
	public static final String FN_CHANNEL = "1001";

	public static String getSYChannel() {
		return SY_CHANNEL;
	}

	public static String getFNChannel() {
		return FN_CHANNEL;
	}
}
