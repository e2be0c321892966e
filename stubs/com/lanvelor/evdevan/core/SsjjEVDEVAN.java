// Stand-in for the platform SDK (sign-in, billing, update, pages, image, share-url, voice and
// location tools). It answers through the listener it is handed; what a person, a device or a
// server would supply comes from the public static fields below, which tests may set.
package com.lanvelor.evdevan.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanvelor.evdevan.core.entity.SsjjFNProduct;
import com.lanvelor.evdevan.core.entity.SsjjFNTag;
import com.lanvelor.evdevan.core.entity.SsjjFNUser;
import com.lanvelor.evdevan.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.evdevan.core.listener.SsjjFNExitListener;
import com.lanvelor.evdevan.core.listener.SsjjFNInitListener;
import com.lanvelor.evdevan.core.listener.SsjjFNPayListener;
import com.lanvelor.evdevan.core.listener.SsjjFNUpdateListener;
import com.lanvelor.evdevan.core.listener.SsjjFNUserListener;
import com.lanvelor.evdevan.tool.voice.FNToolConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SsjjEVDEVAN {
	private static final String TAG = "SsjjEVDEVAN";
	/** The functions this channel supports: every FUNC_ tag and every invoke name. */
	public static Set<String> supported = new HashSet<String>(Arrays.asList(SsjjFNTag.FUNC_hideFloatBar,
			SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showBBS, SsjjFNTag.FUNC_showFloatBar,
			SsjjFNTag.FUNC_showGameCenter, SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showUserCenter,
			SsjjFNTag.FUNC_switchUser, "pickImageFromCamera", "pickImageFromLocal", "pickImageFromCrop",
			"uploadImage", "getShareUrl", "uploadVoice", "downloadVoice", "tenloc_registerLocationListener",
			"tenloc_unregisterLocationListener"));
	/** The account the player signs in with; null when the player has none. */
	public static SsjjFNUser account = new SsjjFNUser("guest", "10001", "guest");
	/** Billing: unpaid unless a test's own call sets it. */
	public static boolean paid = false;
	/** The update server's answer: the name of the SsjjFNUpdateListener method it calls. */
	public static String updateAnswer = "onNotNewVersion";
	/** Where the share server's links point. */
	public static String shareBase = "https://share.evdevan.invalid/s";
	/** The device's location fix; null when there is none. */
	public static SsjjFNParams fix = newFix();

	private static SsjjEVDEVAN sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Activity mActivity;
	private SsjjFNUserListener mUserListener;
	private String mLastShot;
	private Runnable mLocationTask;

	public static SsjjEVDEVAN getInstance() {
		if (sInstance == null) {
			sInstance = new SsjjEVDEVAN();
		}
		return sInstance;
	}

	private static SsjjFNParams newFix() {
		SsjjFNParams fix = new SsjjFNParams();
		String[] keys = { "latitude", "longitude", "altitude", "accuracy", "nation", "province", "city", "district",
				"town", "village", "street", "streetNo" };
		String[] values = { "22.543", "114.058", "12.0", "30.0", "中国", "广东省", "深圳市", "福田区", "华富街道",
				"莲花村", "深南大道", "1001" };
		for (int i = 0; i < keys.length; i++) {
			fix.add(keys[i], values[i]);
		}
		List<SsjjFNParams> poiList = new ArrayList<SsjjFNParams>();
		for (int i = 1; i <= 3; i++) {
			SsjjFNParams poi = new SsjjFNParams();
			poi.add("name", "兴趣点" + i);
			poi.add("address", "深南大道" + i + "号");
			poi.add("latitude", "22.54" + i);
			poi.add("longitude", "114.05" + i);
			poiList.add(poi);
		}
		fix.add("poiList", poiList);
		return fix;
	}

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	public void init(Activity activity, SsjjFNInitListener l) {
		mActivity = activity;
		if (activity == null) {
			l.onFailed("activity is null");
		} else {
			l.onSucceed();
		}
	}

	public boolean isSurportFunc(String name) {
		return supported.contains(name);
	}

	public void setUserListener(SsjjFNUserListener l) {
		mUserListener = l;
	}

	public void login(Activity activity) {
		if (account == null) {
			mUserListener.onLoginFailed("no account");
		} else {
			mUserListener.onLoginSucceed(account);
		}
	}

	public void logout(Activity activity) {
		mUserListener.onLogout();
	}

	public void switchUser(Activity activity) {
		mUserListener.onSwitchUser(account);
	}

	public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener l) {
		log("pay " + product.productId + " x" + product.productCount + " price=" + product.price);
		if (paid) {
			l.onSucceed();
		} else {
			l.onFailed("unpaid: " + product.productName);
		}
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener l) {
		for (Method m : SsjjFNUpdateListener.class.getMethods()) {
			if (m.getName().equals(updateAnswer)) {
				try {
					m.invoke(l, m.getParameterTypes().length == 0 ? new Object[0] : new Object[] { updateAnswer });
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public void exit(SsjjFNExitListener l) {
		log("exit");
		l.onCompleted();
	}

	public void showPlatformExitDialog(final SsjjFNExitDialogListener l) {
		new AlertDialog.Builder(mActivity).setMessage("平台退出")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						l.onExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						l.onCancel();
					}
				}).show();
	}

	public void showUserCenter(Activity activity) {
		log("showUserCenter");
	}

	public void showBBS(Activity activity) {
		log("showBBS");
	}

	public void showGameCenter(Activity activity) {
		log("showGameCenter");
	}

	public void showFloatBar(Activity activity) {
		log("showFloatBar");
	}

	public void hideFloatBar(Activity activity) {
		log("hideFloatBar");
	}

	public void setOauthData(Activity activity, String platform) {
		log("setOauthData " + platform);
	}

	public void logLoginFinish(String uid) {
		log("logLoginFinish " + uid);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		log("logCreateRole " + roleId + "," + roleName + "," + serverId + "," + serverName);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		log("logEnterGame " + roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName);
	}

	public void logRoleLevel(String roleId, String roleLevel) {
		log("logRoleLevel " + roleId + "," + roleLevel);
	}

	public void logSelectServer(String roleId, String serverName, String sindex) {
		log("logSelectServer " + roleId + "," + serverName + "," + sindex);
	}

	public void onStart() {
		log("onStart");
	}

	public void onStop() {
		log("onStop");
	}

	public void onResume() {
		log("onResume");
	}

	public void onRestart() {
		log("onRestart");
	}

	public void onPause() {
		log("onPause");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent " + intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + "," + resultCode);
	}

	public void invoke(Activity activity, String name, SsjjFNParams params, SsjjFNListener l) {
		log("invoke " + name + " " + params);
		SsjjFNParams out = new SsjjFNParams();
		int code = 0;
		String msg = "";
		try {
			if ("pickImageFromCamera".equals(name)) {
				File shot = new File(params.get("outputPath"));
				shot.getParentFile().mkdirs();
				Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.rgb(40, 120, 200));
				FileOutputStream stream = new FileOutputStream(shot);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				stream.close();
				mLastShot = shot.getPath();
				out.add("outputPath", mLastShot);
			} else if ("pickImageFromLocal".equals(name)) {
				if (mLastShot == null || !new File(mLastShot).exists()) {
					code = 1;
					msg = "no photo in the library";
				} else {
					out.add("outputPath", mLastShot);
				}
			} else if ("pickImageFromCrop".equals(name)) {
				copy(params.get("inputPath"), params.get("outputPath"));
				out.add("outputPath", params.get("outputPath"));
			} else if ("uploadImage".equals(name)) {
				File stored = new File(activity.getFilesDir(), "upload/" + new File(params.get("imagePath")).getName());
				copy(params.get("imagePath"), stored.getPath());
				out.add("url", Uri.fromFile(stored).toString());
			} else if ("getShareUrl".equals(name) && (isEmpty(params.get("uid")) || isEmpty(params.get("roleId")))) {
				code = 1;
				msg = "the share server needs uid and roleId";
			} else if ("getShareUrl".equals(name)) {
				String url = shareBase + "?uid=" + Uri.encode(params.get("uid")) + "&role=" + Uri.encode(params.get("roleId"))
						+ "&server=" + Uri.encode(params.get("serverId"));
				String fullurl = url + "&info=" + Uri.encode(params.get("callbackInfo"));
				out.add("url", url);
				out.add("fullurl", fullurl);
				out.add("qrdata", fullurl);
				out.add("title", params.get("roleName") + " Lv." + params.get("roleLevel"));
				out.add("desc", params.get("serverName"));
			} else if ("uploadVoice".equals(name)) {
				File dir = new File(activity.getFilesDir(), FNToolConfig.fn_pluginTag);
				dir.mkdirs();
				String vcode = FNToolConfig.gameTag + "-" + params.get("serverId") + "-" + (dir.list().length + 1);
				copy(params.get("voicePath"), new File(dir, vcode).getPath());
				out.add("vcode", vcode);
			} else if ("downloadVoice".equals(name)) {
				File clip = new File(new File(activity.getFilesDir(), FNToolConfig.fn_pluginTag), params.get("vcode"));
				copy(clip.getPath(), params.get("savePath"));
				out.add("vcode", params.get("vcode"));
				out.add("savePath", params.get("savePath"));
			} else if ("tenloc_registerLocationListener".equals(name)) {
				registerLocation(Long.parseLong(params.get("interval")), l);
				return;
			} else if ("tenloc_unregisterLocationListener".equals(name)) {
				mHandler.removeCallbacks(mLocationTask);
				mLocationTask = null;
			} else {
				code = -1;
				msg = "unsupported: " + name;
			}
		} catch (IOException e) {
			code = 2;
			msg = e.toString();
		}
		if (l != null) {
			l.onCallback(code, msg, out);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static void copy(String from, String to) throws IOException {
		File target = new File(to);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private void registerLocation(final long interval, final SsjjFNListener l) {
		mHandler.removeCallbacks(mLocationTask);
		mLocationTask = new Runnable() {
			@Override
			public void run() {
				mHandler.postDelayed(this, interval);
				if (fix == null) {
					l.onCallback(1, "no location fix", new SsjjFNParams());
				} else {
					l.onCallback(0, "", fix);
				}
			}
		};
		mHandler.post(mLocationTask);
	}
}
