/*
 * Exercises the activity's account, payment, update, exit, pass-through and channel-extra methods.
 * SDK behaviour is switched by the static fields of SsjjEVDEVAN and SsjjFNSpecial, which
 * UnityTestBase restores after each test. Outcomes are read from messages sent to Unity, from logs
 * written under the SDK classes' tags, and from Robolectric's records of toasts and dialogs. Tests
 * that empty a supported set check that the matching Unity message is then skipped, which shows up
 * as an unchanged message count.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.lanvelor.evdevan.core.SsjjEVDEVAN;
import com.lanvelor.evdevan.core.SsjjFNSpecial;
import com.lanvelor.evdevan.core.entity.SsjjFNTag;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends UnityTestBase {
	@Test
	public void launchInitsSdkAndLoginReachesUnity() throws Exception {
		// The launch in UnityTestBase already initialised the SDK, so the init message exists
		// before any call.
		assertEquals("", received("AndroidSdkInitSuccess"));
		activity.login();
		// Login reports the user as JSON, including both channel fields.
		JSONObject user = new JSONObject(received("AndroidLoginComplete"));
		assertEquals("guest", user.getString("name"));
		assertEquals("10001", user.getString("uid"));
		assertEquals("guest", user.getString("ext"));
		assertEquals("evdevan", user.getString("sychannel"));
		assertEquals("1001", user.getString("fnchannel"));
	}

	@Test
	public void supportedFunctionsAreReportedInPairs() {
		// The set is copied before removing from it, so the shared set is left unchanged;
		// restoring the field after the test only puts back the reference.
		SsjjEVDEVAN.supported = new HashSet<String>(SsjjEVDEVAN.supported);
		SsjjEVDEVAN.supported.remove(SsjjFNTag.FUNC_switchUser);
		activity.initSupportFuncCallBackUnity();
		// split with limit -1 keeps trailing empty fields, so the count is exact: 50 fields are 25
		// name/value pairs.
		List<String> fields = Arrays.asList(received("AndroidSdkInitSupprotFunction").split(SEP, -1));
		assertEquals(50, fields.size());
		assertEquals(Arrays.asList("hideFloatBar", "true"), fields.subList(0, 2));
		// switchUser, removed above, is still reported in its place, but as false.
		assertEquals(Arrays.asList("switchUser", "false", "uploadVoice", "true"), fields.subList(14, 18));
		assertEquals(Arrays.asList("tenloc_registerLocationListener", "true", "showSpeakerSync", "true"), fields.subList(20, 24));
		assertEquals(Arrays.asList("getLocation", "true"), fields.subList(48, 50));
	}

	@Test
	public void objectNameAndDebugToasts() {
		// Messages now go to this object name instead of driver, so received() can't see them and
		// unity() is searched directly.
		activity.setAndroidCallbackUnityObjectName("GameDriver");
		activity.logout();
		assertTrue(unity().contains("GameDriver.AndroidLoginOutSuccess: 注销成功"));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// With debug off, the second logout shows no toast, so the count stays at one.
		activity.setDebug("false");
		activity.logout();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void accountErrorsAndSwitchUser() throws Exception {
		activity.switchUser();
		JSONObject user = new JSONObject(received("AndroidSwitchUserSuccess"));
		assertEquals("guest", user.getString("name"));
		// switchUser's JSON has three fields, fewer than login's.
		assertEquals(3, user.length());
		SsjjEVDEVAN.account = null;
		activity.login();
		assertEquals("no account", received("AndroidLoginError"));
		SsjjEVDEVAN.supported = new HashSet<String>();
		activity.switchUser();
		// With switchUser unsupported, no new message is added: the three are init, switch success
		// and login error. The SsjjFNSpecial log gets an invoke entry instead.
		assertEquals(3, unity().size());
		assertEquals("invoke 4399SenselessAccountSetFunc null", sdkLog("SsjjFNSpecial").get(0));
	}

	@Test
	public void payReportsOnlyPaidOrders() {
		activity.pay("u1", "Gems", "60 gems", "6", "1", 10, "gem60", "Gem", "s1", "Hero", "r1", "10", "order|1");
		// An unpaid order gives no success message, only a failure toast naming the product.
		assertNull(received("AndroidSdkPaySuccess"));
		assertEquals("订单失败 unpaid: Gems", ShadowToast.getTextOfLatestToast());
		SsjjEVDEVAN.paid = true;
		activity.pay("u1", "Gems", "60 gems", "6", "1", 10, "gem60", "Gem", "s1", "Hero", "r1", "10", "order|1");
		// The order id comes back unchanged, including its "|".
		assertEquals("order|1", received("AndroidSdkPaySuccess"));
	}

	@Test
	public void checkUpdateReportsAnswerAndCancelledForcedUpdateExits() {
		// The default update answer is onNotNewVersion, and it is forwarded as is.
		activity.checkUpdate();
		assertEquals("onNotNewVersion", received("AndroidCheckUpdate"));
		SsjjEVDEVAN.updateAnswer = "onException";
		activity.checkUpdate();
		assertEquals("onException", received("AndroidCheckUpdate"));
		assertFalse(activity.isFinishing());
		SsjjEVDEVAN.updateAnswer = "onCancelForceUpdate";
		activity.checkUpdate();
		// onCancelForceUpdate sends no message, so the count stays at three, but it finishes the
		// activity and logs exit.
		assertEquals(3, unity().size());
		assertTrue(activity.isFinishing());
		assertTrue(sdkLog("SsjjEVDEVAN").contains("exit"));
	}

	@Test
	public void exitDialogsExitOnlyOnConfirm() {
		// The first round uses the SDK's exit dialog and the second the activity's own; in both, a
		// negative click must not finish the activity.
		for (boolean platform : new boolean[] { true, false }) {
			if (!platform) {
				SsjjEVDEVAN.supported = new HashSet<String>();
			}
			activity.showExitDialog();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(platform ? "平台退出" : "确定退出吗？", shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// idle(0) runs any work the click posted before isFinishing is checked.
			idle(0);
			assertFalse(activity.isFinishing());
		}
		// The negative click dismissed the dialog, so it is shown again before being confirmed.
		ShadowAlertDialog.getLatestAlertDialog().show();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passThroughsReachSdk() {
		activity.showUserCenter();
		activity.showBBS();
		activity.showGameCenter();
		activity.showFloatBar();
		activity.hideFloatBar();
		activity.setOauthData("qq");
		activity.logLoginFinish("u1");
		activity.logCreateRole("r1", "Hero", "s1", "Server 1");
		activity.logEnterGame("r1", "Hero", "10", "s1", "Server 1");
		activity.logRoleLevel("r1", "11");
		activity.logSelectServer("r1", "Server 1", "3");
		activity.onNewIntent(new Intent("share"));
		activity.onActivityResult(7, -1, null);
		// Lifecycle callbacks are forwarded in order; restart() leads to onRestart and then
		// onStart, as the expected list shows.
		controller.pause().stop().restart().pause().stop().destroy();
		assertEquals(Arrays.asList("onStart", "onResume", "showUserCenter", "showBBS", "showGameCenter", "showFloatBar",
				"hideFloatBar", "setOauthData qq", "logLoginFinish u1", "logCreateRole r1,Hero,s1,Server 1",
				"logEnterGame r1,Hero,10,s1,Server 1", "logRoleLevel r1,11", "logSelectServer r1,Server 1,3",
				"onNewIntent Intent { act=share }", "onActivityResult 7,-1", "onPause", "onStop", "onRestart", "onStart",
				"onPause", "onStop", "onDestroy"), sdkLog("SsjjEVDEVAN"));
		assertEquals("release", sdkLog("FNShare").get(1));
	}

	@Test
	public void channelExtrasAnswerAndDismissProgress() throws Exception {
		activity.ucShowVipPage();
		activity.momoHideUserCenterLogo();
		activity.momoShowUserCenterLogo();
		activity.momoShowUserCenter();
		activity.momoFeedback();
		activity.qihooQueryAntiAddiction();
		activity.qihooRegRealName();
		activity.momoGetFriendList();
		// The friend list dialog shows each name followed by a newline.
		assertEquals("小明\n小红\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.momoGetUserInfo();
		assertEquals("uid=10001\nname=guest", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A given uid is looked up; 404 has no user and gives a failure toast instead of a dialog.
		activity.momoGetUserInfo("20002");
		assertEquals("uid=20002\nname=小红", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.momoGetUserInfo("404");
		assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
		activity.momoShareToFriend();
		activity.momoShareToFeed();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		activity.momoGetShareWithUiItent();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// momoGetShareWithUiItent fails until test.png exists at the storage root.
		new File(Environment.getExternalStorageDirectory(), "test.png").createNewFile();
		activity.momoGetShareWithUiItent();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		int progressDialogs = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				progressDialogs++;
				assertFalse(dialog.isShowing());
			}
		}
		// Eight of the calls above show a progress dialog, and each one must be dismissed by the
		// end.
		assertEquals(8, progressDialogs);
		// momoShowUserCenterLogo is logged with 2; the two share calls differ in the image, which
		// is empty for friend and null for feed.
		assertArrayEquals(new String[] { "ucShowVipPage", "momoHideUserCenterLogo", "momoShowUserCenterLogo 2",
				"momoShowUserCenter", "momoFeedback", "qihooQueryAntiAddiction", "qihooRegRealName",
				"momoShareToFriend content=分享内容 image=", "momoShareToFeed content=分享内容 image=null" },
				sdkLog("SsjjFNSpecial").subList(0, 9).toArray());
	}

	@Test
	public void unsupportedChannelApisDoNothing() {
		// With the channel's supported set empty, none of these calls may log or show any dialog.
		SsjjFNSpecial.supported = new HashSet<String>();
		activity.ucShowVipPage();
		activity.momoHideUserCenterLogo();
		activity.momoShowUserCenterLogo();
		activity.momoShowUserCenter();
		activity.momoFeedback();
		activity.momoGetFriendList();
		activity.momoShareToFriend();
		activity.momoShareToFeed();
		activity.momoGetShareWithUiItent();
		activity.momoGetUserInfo();
		activity.momoGetUserInfo("20001");
		activity.qihooQueryAntiAddiction();
		activity.qihooRegRealName();
		assertTrue(sdkLog("SsjjFNSpecial").isEmpty());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}
}
