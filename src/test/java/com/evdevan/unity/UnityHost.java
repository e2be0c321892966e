package com.evdevan.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host: it does Unity's part. It launches EvdeVanUnityActivity, then for each line of
 * the file named by -Dcalls (a public method's name, then its arguments, tab-separated) invokes
 * that method by name, prints its return value, and lets the main looper run a minute of posted
 * work. The Android log is printed as it comes; lines tagged Unity are the messages Unity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Device.install();
		EvdeVanUnityActivity activity = Robolectric.buildActivity(EvdeVanUnityActivity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] parts = line.split("\t", -1);
			Method method = null;
			for (Method candidate : EvdeVanUnityActivity.class.getMethods()) {
				if (candidate.getName().equals(parts[0]) && candidate.getParameterCount() == parts.length - 1) {
					method = candidate;
				}
			}
			if (method == null) {
				throw new IllegalArgumentException("no public method " + parts[0] + " with " + (parts.length - 1) + " arguments");
			}
			Object[] args = new Object[parts.length - 1];
			for (int i = 0; i < args.length; i++) {
				Class<?> type = method.getParameterTypes()[i];
				String arg = parts[i + 1];
				args[i] = type == int.class ? (Object) Integer.valueOf(arg) : type == boolean.class ? (Object) Boolean.valueOf(arg) : arg;
			}
			System.out.println("> " + line.replace('\t', ' '));
			Object result = method.invoke(activity, args);
			if (method.getReturnType() != void.class) {
				System.out.println("< " + parts[0] + " returned " + result);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		}
	}
}
