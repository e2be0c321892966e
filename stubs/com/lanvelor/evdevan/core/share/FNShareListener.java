// Stand-in for the platform SDK's listener of a share.
package com.lanvelor.evdevan.core.share;

public interface FNShareListener {
	void onSucceed(FNShareItem item);

	void onCancel(FNShareItem item);

	void onFail(FNShareItem item, String msg);
}
