// Stand-in for the platform SDK's share report: the report goes to the platform, here a log line.
package com.lanvelor.evdevan.core.share;

import android.app.Activity;
import android.util.Log;

public class ShareStat {
	private static ShareStat sInstance;

	public static ShareStat getInstance() {
		if (sInstance == null) {
			sInstance = new ShareStat();
		}
		return sInstance;
	}

	public void shareStat(Activity activity, FNShareItem item, int status) {
		Log.i("ShareStat", "shareStat type=" + item.shareType + " role=" + item.roleId + " server=" + item.serverId
				+ " scene=" + item.shareScene + " action=" + item.action + " status=" + status);
	}
}
