// Stand-in for the platform SDK's listener of a payment.
package com.lanvelor.evdevan.core.listener;

public interface SsjjFNPayListener {
	void onFailed(String msg);

	void onSucceed();

	void onCancel();
}
