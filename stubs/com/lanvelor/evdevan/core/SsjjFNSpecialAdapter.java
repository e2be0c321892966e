// Stand-in for the platform SDK's channel-specific listeners and the channel's user info.
package com.lanvelor.evdevan.core;

import java.util.ArrayList;

public class SsjjFNSpecialAdapter {
	public interface UCShowVipPageListener {
		void onFailed();

		void onExitPage();
	}

	public interface MomoFriendListListener {
		void onFriendListSuccess(ArrayList<MomoUserInfo> friends);

		void onFriendListFailed();
	}

	public interface MomoShareListener {
		void onShareSuccess();

		void onShareFailed();

		void onShareCancel();
	}

	public interface MomoGetUserInfoListener {
		void onGetInfoSuccess(MomoUserInfo info);

		void onGetInfoFailed();
	}

	public interface QihooQueryAntiAddictionListener {
		void onCompleted(String state);
	}

	public interface QihooRegRealNameListener {
		void onCompleted(String state);
	}

	public static class MomoUserInfo {
		public String uid;
		public String name;

		public MomoUserInfo(String uid, String name) {
			this.uid = uid;
			this.name = name;
		}

		@Override
		public String toString() {
			return "uid=" + uid + "\nname=" + name;
		}
	}
}
