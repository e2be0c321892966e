// Stand-in for the cloud speech SDK's listener of a recognition.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onResult(RecognizerResult result, boolean isLast);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onVolumeChanged(int volume, byte[] data);

	void onError(SpeechError error);
}
