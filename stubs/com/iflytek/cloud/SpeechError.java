// Stand-in for the cloud speech SDK's error: a code and a description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int mCode;

	public SpeechError(int code, String description) {
		super(description);
		mCode = code;
	}

	public int getErrorCode() {
		return mCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (" + mCode + ")" : getMessage();
	}
}
