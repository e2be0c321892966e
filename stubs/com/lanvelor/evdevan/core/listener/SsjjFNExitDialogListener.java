// Stand-in for the platform SDK's listener of its exit dialog.
package com.lanvelor.evdevan.core.listener;

public interface SsjjFNExitDialogListener {
	void onCancel();

	void onExit();
}
