// Stand-in for the platform SDK's listener of init.
package com.lanvelor.evdevan.core.listener;

public interface SsjjFNInitListener {
	void onFailed(String msg);

	void onSucceed();
}
