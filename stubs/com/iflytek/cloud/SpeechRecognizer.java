// Stand-in for the cloud speech SDK's recognizer. Its microphone hears the static words below;
// listening ends at stopListening, or by itself speech_timeout ms after the start. It then writes
// 8 kHz 16-bit PCM of the time listened to asr_audio_path and answers one iat JSON result a word.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
	public static final int ERROR_NO_UTILITY = 21001;
	public static final int ERROR_NO_SPEECH = 20010;
	/** The words the speaker says into the microphone. */
	public static String[] heard = { "你好", "世界" };
	/** How long the service takes to answer each word, in ms. */
	public static long recognitionDelay = 300;
	/** The engine's answer to its creation while a utility exists: 0, or an error code. */
	public static int engineInitCode = 0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private RecognizerListener mListener;
	private boolean mListening;
	private long mStart;
	private final Runnable mEndOfSpeech = new Runnable() {
		@Override
		public void run() {
			mListening = false;
			mListener.onEndOfSpeech();
			recognise();
		}
	};

	public static SpeechRecognizer createRecognizer(Context context, InitListener l) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		postInit(recognizer.mHandler, l);
		return recognizer;
	}

	/** Answers an engine's creation: engineInitCode, or a non-zero code when no utility exists. */
	static void postInit(Handler handler, final InitListener l) {
		final int code = SpeechUtility.getUtility() == null ? ERROR_NO_UTILITY : engineInitCode;
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onInit(code);
			}
		});
	}

	public void setParameter(String key, String value) {
		mParams.put(key, value);
	}

	public int startListening(final RecognizerListener l) {
		mListener = l;
		mListening = true;
		mStart = SystemClock.uptimeMillis();
		final int volume = Math.min(30, String.join("", heard).length() * 3);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				l.onBeginOfSpeech();
				l.onVolumeChanged(volume, new byte[0]);
			}
		});
		String timeout = mParams.get("speech_timeout");
		mHandler.postDelayed(mEndOfSpeech, timeout == null ? 60000 : Long.parseLong(timeout));
		return 0;
	}

	public boolean isListening() {
		return mListening;
	}

	public void stopListening() {
		if (mListening) {
			mListening = false;
			mHandler.removeCallbacks(mEndOfSpeech);
			recognise();
		}
	}

	public void cancel() {
		mListening = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		cancel();
	}

	private void recognise() {
		final String[] words = heard.clone();
		final RecognizerListener l = mListener;
		try {
			writePcm(SystemClock.uptimeMillis() - mStart, words.length > 0);
		} catch (IOException e) {
			post(l, null, false, new SpeechError(ERROR_NO_SPEECH, e.toString()), recognitionDelay);
			return;
		}
		if (words.length == 0) {
			post(l, null, false, new SpeechError(ERROR_NO_SPEECH, "no speech heard"), recognitionDelay);
		}
		for (int i = 0; i < words.length; i++) {
			try {
				JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", words[i])));
				boolean last = i == words.length - 1;
				JSONObject result = new JSONObject().put("sn", i + 1).put("ls", last).put("ws", new JSONArray().put(word));
				post(l, new RecognizerResult(result.toString()), last, null, recognitionDelay * (i + 1));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void post(final RecognizerListener l, final RecognizerResult result, final boolean last,
			final SpeechError error, long delay) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					l.onError(error);
				} else {
					l.onResult(result, last);
				}
			}
		}, delay);
	}

	// What the microphone recorded: a 440 Hz tone while someone speaks, else silence.
	private void writePcm(long millis, boolean voiced) throws IOException {
		String path = mParams.get("asr_audio_path");
		if (path == null) {
			return;
		}
		new java.io.File(path).getAbsoluteFile().getParentFile().mkdirs();
		int samples = (int) (millis * 8);
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			int value = voiced ? (int) (6000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)) : 0;
			pcm[2 * i] = (byte) value;
			pcm[2 * i + 1] = (byte) (value >> 8);
		}
		FileOutputStream out = new FileOutputStream(path);
		out.write(pcm);
		out.close();
	}
}
