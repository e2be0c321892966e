// Stand-in for the platform SDK's share: the platforms this build can share to, a share to one of
// them, or a chooser of them.
package com.lanvelor.evdevan.core.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FNShare {
	/** The share platforms installed on the device. */
	public static List<String> platforms = new ArrayList<String>(Arrays.asList("wechat", "moments", "qq", "weibo"));

	private static FNShare sInstance;

	public static FNShare getInstance() {
		if (sInstance == null) {
			sInstance = new FNShare();
		}
		return sInstance;
	}

	public void init(Activity activity) {
		Log.i("FNShare", "init");
	}

	public void release(Activity activity) {
		Log.i("FNShare", "release");
	}

	public List<String> getSurportList() {
		return new ArrayList<String>(platforms);
	}

	public void share(Activity activity, String shareTo, FNShareItem item, FNShareListener l) {
		if (!platforms.contains(shareTo)) {
			l.onFail(item, "unsupported platform: " + shareTo);
			return;
		}
		item.shareTo = shareTo;
		Log.i("FNShare", "share " + item.shareType + " to " + shareTo);
		l.onSucceed(item);
	}

	public void share(final Activity activity, final List<String> list, final FNShareItem item,
			final FNShareListener l) {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(activity, list.get(which), item, l);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						l.onCancel(item);
					}
				}).show();
	}
}
