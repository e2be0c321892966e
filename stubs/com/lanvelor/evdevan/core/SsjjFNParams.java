// Stand-in for the platform SDK's parameters: a string-keyed map.
package com.lanvelor.evdevan.core;

import java.util.LinkedHashMap;

public class SsjjFNParams {
	private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<String, Object>();

	public void add(String key, Object value) {
		mValues.put(key, value);
	}

	public String get(String key) {
		Object value = mValues.get(key);
		return value == null ? null : value.toString();
	}

	public Object getObj(String key) {
		return mValues.get(key);
	}

	@Override
	public String toString() {
		return mValues.toString();
	}
}
