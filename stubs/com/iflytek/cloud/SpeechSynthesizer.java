// Stand-in for the cloud speech SDK's synthesizer: it speaks the text for a time that grows with
// its length, then completes.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SpeechSynthesizer {
	public static final int ERROR_EMPTY_TEXT = 20009;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private boolean mSpeaking;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener l) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (l != null) {
			SpeechRecognizer.postInit(synthesizer.mHandler, l);
		}
		return synthesizer;
	}

	public void setParameter(String key, String value) {
		mParams.put(key, value);
	}

	public int startSpeaking(String text, final SynthesizerListener l) {
		stopSpeaking();
		if (text == null || text.isEmpty()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					l.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "empty text"));
				}
			});
			return ERROR_EMPTY_TEXT;
		}
		String speed = mParams.get("speed");
		long millis = text.length() * 12500L / (speed == null ? 50 : Math.max(1, Integer.parseInt(speed)));
		Log.i("SpeechSynthesizer", "speaking " + millis + " ms as " + mParams.get("voice_name") + ": " + text);
		mSpeaking = true;
		// This stub never calls onSpeakBegin or the progress callbacks, and it plays no audio:
		// after a delay it only calls onCompleted, whereas the SDK's synthesizer reports the start
		// of speech and its progress while it speaks.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSpeaking = false;
				l.onCompleted(null);
			}
		}, millis);
		return 0;
	}

	public boolean isSpeaking() {
		return mSpeaking;
	}

	public void stopSpeaking() {
		mSpeaking = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		stopSpeaking();
	}
}
