// Stand-in for the platform SDK's listener of exit: called once its resources are released.
package com.lanvelor.evdevan.core.listener;

public interface SsjjFNExitListener {
	void onCompleted();
}
