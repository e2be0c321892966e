// Stand-in for the platform SDK's listener of invoke: a code (0 for success), a message and data.
package com.lanvelor.evdevan.core;

public interface SsjjFNListener {
	void onCallback(int code, String msg, SsjjFNParams params);
}
