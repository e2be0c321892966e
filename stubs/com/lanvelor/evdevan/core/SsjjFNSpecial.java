// Stand-in for the platform SDK's channel-specific calls. What the channel's server would answer
// comes from the public static fields below, which tests may set.
package com.lanvelor.evdevan.core;

import android.app.Activity;
import android.util.Log;

import com.lanvelor.evdevan.core.entity.SsjjFNTag;
import com.lanvelor.evdevan.core.entity.SsjjFNUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SsjjFNSpecial {
	private static final String TAG = "SsjjFNSpecial";
	/** The channel APIs this build supports: every API_ tag. */
	public static Set<String> supported = new HashSet<String>(Arrays.asList(SsjjFNTag.API_ucShowVipPage,
			SsjjFNTag.API_momoHideUserCenterLogo, SsjjFNTag.API_momoShowUserCenterLogo,
			SsjjFNTag.API_momoShowUserCenter, SsjjFNTag.API_momoGetFriendList, SsjjFNTag.API_momoShareToFriend,
			SsjjFNTag.API_momoShareToFeed, SsjjFNTag.API_momoGetShareWithUiItent, SsjjFNTag.API_momoGetUserInfo,
			SsjjFNTag.API_momoFeedback, SsjjFNTag.API_qihooQueryAntiAddiction, SsjjFNTag.API_qihooRegRealName));
	/** The player's friends on the channel. */
	public static ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friends = new ArrayList<SsjjFNSpecialAdapter.MomoUserInfo>(
			Arrays.asList(new SsjjFNSpecialAdapter.MomoUserInfo("20001", "小明"),
					new SsjjFNSpecialAdapter.MomoUserInfo("20002", "小红")));
	/** The state the channel's anti-addiction and real-name services answer. */
	public static String qihooState = "adult";

	private static SsjjFNSpecial sInstance;

	public static SsjjFNSpecial getInstance() {
		if (sInstance == null) {
			sInstance = new SsjjFNSpecial();
		}
		return sInstance;
	}

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	public boolean isSurportApi(String name) {
		return supported.contains(name);
	}

	public void invoke(Activity activity, String name, SsjjFNParams params, SsjjFNListener l) {
		log("invoke " + name + " " + params);
	}

	public void ucShowVipPage(Activity activity, SsjjFNSpecialAdapter.UCShowVipPageListener l) {
		log("ucShowVipPage");
		l.onExitPage();
	}

	public void momoHideUserCenterLogo(Activity activity) {
		log("momoHideUserCenterLogo");
	}

	public void momoShowUserCenterLogo(Activity activity, int position) {
		log("momoShowUserCenterLogo " + position);
	}

	public void momoShowUserCenter(Activity activity) {
		log("momoShowUserCenter");
	}

	public void momoFeedback(Activity activity) {
		log("momoFeedback");
	}

	public void momoGetFriendList(int page, SsjjFNSpecialAdapter.MomoFriendListListener l) {
		l.onFriendListSuccess(new ArrayList<SsjjFNSpecialAdapter.MomoUserInfo>(friends));
	}

	public void momoGetUserInfo(SsjjFNSpecialAdapter.MomoGetUserInfoListener l) {
		SsjjFNUser account = SsjjEVDEVAN.account;
		if (account == null) {
			l.onGetInfoFailed();
		} else {
			l.onGetInfoSuccess(new SsjjFNSpecialAdapter.MomoUserInfo(account.uid, account.name));
		}
	}

	public void momoGetUserInfo(String uid, SsjjFNSpecialAdapter.MomoGetUserInfoListener l) {
		for (SsjjFNSpecialAdapter.MomoUserInfo friend : friends) {
			if (friend.uid.equals(uid)) {
				l.onGetInfoSuccess(friend);
				return;
			}
		}
		l.onGetInfoFailed();
	}

	public void momoShareToFriend(Activity activity, String imagePath, String content, String ext,
			SsjjFNSpecialAdapter.MomoShareListener l) {
		share("momoShareToFriend", content, imagePath, l);
	}

	public void momoShareToFeed(Activity activity, String content, String imagePath, String ext,
			SsjjFNSpecialAdapter.MomoShareListener l) {
		share("momoShareToFeed", content, imagePath, l);
	}

	public void momoGetShareWithUiItent(Activity activity, int type, String content, String imagePath, String ext,
			SsjjFNSpecialAdapter.MomoShareListener l) {
		share("momoGetShareWithUiItent " + type, content, imagePath, l);
	}

	private void share(String call, String content, String imagePath, SsjjFNSpecialAdapter.MomoShareListener l) {
		log(call + " content=" + content + " image=" + imagePath);
		boolean missingImage = imagePath != null && !imagePath.isEmpty() && !new File(imagePath).exists();
		if (content == null || content.isEmpty() || missingImage) {
			l.onShareFailed();
		} else {
			l.onShareSuccess();
		}
	}

	public void qihooQueryAntiAddiction(Activity activity, SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener l) {
		log("qihooQueryAntiAddiction");
		l.onCompleted(qihooState);
	}

	public void qihooRegRealName(Activity activity, SsjjFNSpecialAdapter.QihooRegRealNameListener l) {
		log("qihooRegRealName");
		l.onCompleted(qihooState);
	}
}
