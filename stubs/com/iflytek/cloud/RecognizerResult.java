// Stand-in for the cloud speech SDK's recognition result: one part of the text, as iat JSON.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String mJson;

	public RecognizerResult(String json) {
		mJson = json;
	}

	public String getResultString() {
		return mJson;
	}
}
