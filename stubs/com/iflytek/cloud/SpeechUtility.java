// Stand-in for the cloud speech SDK's utility: the app's registration with the speech service,
// which the engines need.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility sUtility;
	public static SpeechUtility createUtility(Context context, String params) {
		sUtility = new SpeechUtility();
		return sUtility;
	}

	public static SpeechUtility getUtility() {
		return sUtility;
	}

	public boolean destroy() {
		if (sUtility == this) {
			sUtility = null;
		}
		return true;
	}
}
