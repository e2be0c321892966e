// Stand-in for the platform SDK's listener of account events.
package com.lanvelor.evdevan.core.listener;

import com.lanvelor.evdevan.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
	void onLoginCancel();

	void onLoginFailed(String msg);

	void onLoginSucceed(SsjjFNUser user);

	void onLogout();

	void onLogoutException(String msg);

	void onSwitchUser(SsjjFNUser user);
}
