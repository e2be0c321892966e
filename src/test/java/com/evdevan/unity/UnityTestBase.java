package com.evdevan.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.unity.IflytekManager;
import com.lanvelor.evdevan.core.SsjjEVDEVAN;
import com.lanvelor.evdevan.core.SsjjFNSpecial;
import com.lanvelor.evdevan.core.share.FNShare;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Launches the activity as Unity does, with fresh singletons, and reads what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
	static final String SEP = "\u0001";
	private final Map<Field, Object> mSaved = new HashMap<Field, Object>();
	protected ActivityController<EvdeVanUnityActivity> controller;
	protected EvdeVanUnityActivity activity;

	@Before
	public void launch() throws Exception {
		for (Class<?> stub : new Class<?>[] { SsjjEVDEVAN.class, SsjjFNSpecial.class, FNShare.class, SpeechRecognizer.class }) {
			for (Field field : stub.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					mSaved.put(field, field.get(null));
				}
			}
		}
		ReflectionHelpers.setStaticField(SsjjEVDEVAN.class, "sInstance", null);
		ReflectionHelpers.setStaticField(IflytekManager.class, "_instance", null);
		ReflectionHelpers.setStaticField(AndroidCallbackUnity.class, "mAndroidCallbackUnity", null);
		Device.install();
		controller = Robolectric.buildActivity(EvdeVanUnityActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreStubs() throws Exception {
		for (Map.Entry<Field, Object> saved : mSaved.entrySet()) {
			saved.getKey().set(null, saved.getValue());
		}
	}

	/** Runs the main looper's work due within the next ms milliseconds. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Every message Unity received, as "object.event: payload". */
	static List<String> unity() {
		return sdkLog("Unity");
	}

	/** The log lines a stand-in wrote under its tag. */
	static List<String> sdkLog(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The payload of the last event of that name sent to "driver", or null when none was. */
	static String received(String event) {
		String payload = null;
		for (String message : unity()) {
			if (message.startsWith("driver." + event + ": ")) {
				payload = message.substring(event.length() + 9);
			}
		}
		return payload;
	}
}
