// Stand-in for the platform SDK's listener of the version check: one method for each answer.
package com.lanvelor.evdevan.core.listener;

public interface SsjjFNUpdateListener {
	void onNormalUpdateLoading();

	void onNetWorkError();

	void onException(String msg);

	void onForceUpdateLoading();

	void onCheckVersionFailure();

	void onNotSDCard();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();

	void onNotNewVersion();
}
