/*
 * Connects a Unity game to the SsjjEVDEVAN platform SDK, a share module (FNShare) and a speech
 * module (IflytekManager) from inside the activity Unity launches. Unity calls the public methods
 * by name, and most of them hop to the UI thread with runOnUiThread, call the SDK there and answer
 * later through AndroidCallbackUnity as an event name plus one string. onCreate starts SDK init,
 * and the user listener is installed only from the init success callback, so login events can
 * follow only after AndroidSdkInitSuccess. Payload formats differ per event: Separator-joined
 * fields, '|' or '#' joins, or JSON, and the Unity side must split each one the same way. The
 * memory and process getters, copyFile and setDebug run directly on the caller's thread instead.
 */
package com.evdevan.unity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.unity.IflytekManager;
import com.lanvelor.evdevan.core.FNInfo;
import com.lanvelor.evdevan.core.SsjjFNListener;
import com.lanvelor.evdevan.core.SsjjFNParams;
import com.lanvelor.evdevan.core.SsjjEVDEVAN;
import com.lanvelor.evdevan.core.SsjjFNSpecial;
import com.lanvelor.evdevan.core.SsjjFNSpecialAdapter;
import com.lanvelor.evdevan.core.entity.SsjjFNProduct;
import com.lanvelor.evdevan.core.entity.SsjjFNTag;
import com.lanvelor.evdevan.core.entity.SsjjFNUser;
import com.lanvelor.evdevan.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.evdevan.core.listener.SsjjFNExitListener;
import com.lanvelor.evdevan.core.listener.SsjjFNInitListener;
import com.lanvelor.evdevan.core.listener.SsjjFNPayListener;
import com.lanvelor.evdevan.core.listener.SsjjFNUpdateListener;
import com.lanvelor.evdevan.core.listener.SsjjFNUserListener;
import com.lanvelor.evdevan.core.share.FNShare;
import com.lanvelor.evdevan.core.share.FNShareFactory;
import com.lanvelor.evdevan.core.share.FNShareItem;
import com.lanvelor.evdevan.core.share.FNShareListener;
import com.lanvelor.evdevan.core.share.ShareStat;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that Unity launches. It forwards lifecycle events to SsjjEVDEVAN and exposes public
 * methods that Unity calls by name. Results go back through AndroidCallbackUnity as an event name
 * plus one string payload, so each method here fixes a string format that the Unity side must
 * parse the same way.
 */
public class EvdeVanUnityActivity extends UnityPlayerActivity {

	/**
	 * Log tag shared by log() and by the direct Log.w and Log.e calls in the location code.
	 */
	private final static String TAG = "EVDEVANUnity";
	/**
	 * Field delimiter for the support-list and location payloads: a one-character string made from
	 * character code 1, so Unity must split on that same character rather than on a comma or a
	 * '|'.
	 */
	private final static String Separator=Character.toString((char)01);
	/**
	 * Gates toast() only, while log() writes either way. It starts true, so debug toasts show
	 * until Unity calls setDebug with anything other than "true".
	 */
	private boolean mIsDebug = true;
	/**
	 * Set in onCreate; while it is still null the memory getters return -1 or false instead of
	 * querying.
	 */
	private ActivityManager mAM;
	/**
	 * One MemoryInfo reused by GetFreeMemory and IsLowMemory; each of them refills it with
	 * getMemoryInfo before reading, so a call never sees values from an earlier call.
	 */
	private ActivityManager.MemoryInfo mMI = new ActivityManager.MemoryInfo(); 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here so that GetFreeMemory, GetUsedMemory and IsLowMemory can query the system
		// without fetching the service each time.
		mAM = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		// onCreate runs on the UI thread, so the runOnUiThread inside initEVDEVAN starts SDK init at
		// once, before the share and speech managers are initialised.
		initEVDEVAN();		
		// Share and speech managers get this activity; onDestroy releases both with matching calls
		// after the SDK's own onDestroy.
		FNShare.getInstance().init(this);
		IflytekManager.getInstance().init(this);
	}

	/**
	 * Starts SDK init on the UI thread, and the init listener decides what happens next. On
	 * success the user listener is installed and Unity receives AndroidSdkInitSuccess with an
	 * empty payload; on failure Unity receives AndroidSdkInitFailed carrying the SDK's message.
	 */
	public void initEVDEVAN() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().init(UnityPlayer.currentActivity,new SsjjFNInitListener() {
					@Override
					public void onFailed(String msg) {						
						log("FNSDK初始化失败, msg=" + msg);
						AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitFailed", msg);
					}
	
					@Override
					public void onSucceed() {						
						log("FNSDK初始化成功");
						// Installing the user listener here rather than in onCreate ties login
						// callbacks to a finished init; setUserListener posts its own work to the
						// UI thread again.
						setUserListener();
						AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitSuccess", "");
					}
				});
			}
		});		
	
	}

	// 将各功能的支持情况回调给Unity，功能名与结果以Separator分隔
	public void initSupportFuncCallBackUnity() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Eleven names are asked of the SDK: the first eight are SDK tag constants and the
				// last three are plain strings that the SDK's isSurportFunc has to recognise as
				// they are written.
				String[] funcs = { SsjjFNTag.FUNC_hideFloatBar, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showBBS,
						SsjjFNTag.FUNC_showFloatBar, SsjjFNTag.FUNC_showGameCenter,
						SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showUserCenter, SsjjFNTag.FUNC_switchUser,
						"uploadVoice", "downloadVoice", "tenloc_registerLocationListener" };
				String msg = "";
				// Each name appends name, Separator, "true" or "false", Separator, so every pair
				// here ends with a trailing Separator and the fixed list below continues the same
				// stream.
				for (int i = 0; i <= funcs.length - 1; i++) {
					boolean result = SsjjEVDEVAN.getInstance().isSurportFunc(funcs[i]);
					if (result) {
						msg = msg + funcs[i] + Separator + "true" + Separator;
					} else {
						msg = msg + funcs[i] + Separator + "false" + Separator;
					}
				}
				// 以下功能固定报告为支持
				msg = msg + "showSpeakerSync" + Separator + "true" + Separator
						+ "ShareTo" + Separator + "true" + Separator
						+ "GetShareData" + Separator + "true" + Separator
						+ "SaveFileToPhotoLib" + Separator + "true" + Separator
						+ "GetAllProcessName" + Separator + "true" + Separator
						+ "GetFreeMemory" + Separator + "true" + Separator
						+ "IsLowMemory" + Separator + "true" + Separator
						+ "GetUsedMemory" + Separator + "true" + Separator
						+ "GetLocalPush" + Separator + "true" + Separator
						+ "GetSaveCaptrue" + Separator + "true" + Separator
						+ "showSpeaker" + Separator + "true" + Separator
						+ "playSpeechSynth" + Separator + "true" + Separator
						+ "CopyToClipBoard" + Separator + "true" + Separator
						+ "getLocation" + Separator + "true";
				// The last fixed pair has no trailing Separator, so splitting the message yields
				// an even count of tokens alternating name and value, e.g. hideFloatBar, false,
				// logout, true, and so on, with no empty tail.
				AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitSupprotFunction", msg);
				log(msg);
			}
		});
	}
	
	/**
	 * Calls super first, then tears down the SDK, speech and share modules, the counterparts of
	 * the init calls in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SsjjEVDEVAN.getInstance().onDestroy();
		IflytekManager.getInstance().onDestroy();
		FNShare.getInstance().release(this);
	}

	/**
	 * Each lifecycle callback below calls super and then forwards the same event to the SDK
	 * singleton, so the SDK sees every lifecycle change of this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SsjjEVDEVAN.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SsjjEVDEVAN.getInstance().onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SsjjEVDEVAN.getInstance().onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SsjjEVDEVAN.getInstance().onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SsjjEVDEVAN.getInstance().onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SsjjEVDEVAN.getInstance().onNewIntent(intent);
	}

	/**
	 * Forwarded unchanged so the SDK gets the results of any activity it started from this one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SsjjEVDEVAN.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	// 根据名字判断是否支持某功能
	private boolean isSurportFunc(String name) {
		return SsjjEVDEVAN.getInstance().isSurportFunc(name);
	}

	// 更新检测
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {

		@Override
		public void onNormalUpdateLoading() {
			log("普通更新加载中...");
			toast("普通更新加载中...");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNormalUpdateLoading");
		}

		@Override
		public void onNetWorkError() {
			log("检查更新网络错误");
			toast("检查更新网络错误");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNetWorkError");
		}

		@Override
		public void onException(String msg) {
			log("更新异常");
			toast("更新异常");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onException");
		}

		@Override
		public void onForceUpdateLoading() {
			log("强制更新加载中...");
			toast("强制更新加载中...");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onForceUpdateLoading");
		}

		@Override
		public void onCheckVersionFailure() {
			log("检测版本失败");
			toast("检测版本失败");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onCheckVersionFailure");
		}

		@Override
		public void onNotSDCard() {
			log("未发现SD卡");
			toast("未发现SD卡");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNotSDCard");
		}

		@Override
		public void onCancelNormalUpdate() {
			log("用户取消普通更新");
			toast("用户取消普通更新");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onCancelNormalUpdate");
		}

		@Override
		public void onCancelForceUpdate() {
			log("用户取消强制更新");
			toast("用户取消强制更新");
			// Cancelling a forced update ends the game: the SDK is released and the process is
			// killed, so Unity receives no cancel event.
			releaseSDKAndExitApp();
		}

		@Override
		public void onNotNewVersion() {
			log("未发现新版本");
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNotNewVersion");
		}

	};

	/**
	 * Only starts the check on the UI thread; the outcome arrives later through
	 * mSsjjFNUpdateListener.
	 */
	public void checkUpdate() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().checkAndUpdateVersion(UnityPlayer.currentActivity, mSsjjFNUpdateListener);
			}
		});
	}

	// 释放SDK资源并退出游戏

	public void releaseSDKAndExitApp() {
		// The app exits only after the SDK's exit listener reports onCompleted; until that
		// callback fires the process keeps running.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SsjjEVDEVAN.getInstance().exit(new SsjjFNExitListener() {

					@Override
					public void onCompleted() {
						log("SDK释放完资源，游戏可以退出");
						finish();
						// finish() closes the activity, and killProcess with this process's own
						// pid then ends the whole process, stopping any remaining SDK or Unity
						// work with it.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});

	}

	/**
	 * Opens the SDK user center on the UI thread; like showBBS and showGameCenter below, it sends
	 * no result to Unity.
	 */
	public void showUserCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showUserCenter(UnityPlayer.currentActivity);
			}
		});
		
	}

	public void showBBS() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showBBS(UnityPlayer.currentActivity);
			}
		});
	}

	public void showGameCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showGameCenter(UnityPlayer.currentActivity);
			}
		});
	}

	public void showExitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Chooses the exit UI: the platform's own dialog when the SDK reports
				// FUNC_showPlatformExitDialog, otherwise a local two-button AlertDialog. Both
				// paths call releaseSDKAndExitApp on confirm and do nothing beyond closing on
				// cancel.
				if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
					// 平台退出框
					SsjjEVDEVAN.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onExit() {
							releaseSDKAndExitApp();
						}
					});
				} else {
					// 游戏自己的退出框
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					builder.setMessage("确定退出吗？");
					builder.setPositiveButton("退出",
							new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							releaseSDKAndExitApp();
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
	}

	public void takePhoto(final String path){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Creates DCIM/Camera on public external storage if missing; the photo itself is
				// written to outputPath, which comes from the caller's path, not into this
				// directory.
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// A timestamp suffix keeps shots apart to the second: path "/a/p" becomes
				// "/a/p_yyyyMMddHHmmss.jpg" filled with the current local time, so two shots
				// within the same second get the same name.
				String outputPath = path + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
				SsjjFNParams params = new SsjjFNParams();
				params.add("outputPath", outputPath);
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "pickImageFromCamera", params,
						new SsjjFNListener() {
							@Override
							public void onCallback(int code, String msg, SsjjFNParams params) {
								// Payload is "code|outputPath" on success and "code|msg"
								// otherwise, e.g. "0|/a/p_….jpg", so Unity splits on the first '|'
								// and checks for a leading 0.
								if(code == 0){
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkImageTakePhotoResult", code+"|" + params.get("outputPath") );
								} else {
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkImageTakePhotoResult", code+"|" + msg );
								}
							}
						});
			}
		});
	}
	// 从本地相册选取图片
	public void pickPhoto(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No output path is passed in; on success the path is read back from the
				// callback's outputPath and sent as "0|path".
				SsjjFNParams params = new SsjjFNParams();
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "pickImageFromLocal", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams params) {
						if(code == 0){
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkImagePickPhotoResult", code+"|" + params.get("outputPath") );
						} else {
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkImagePickPhotoResult", code+"|" + msg );
						}
					}
					});
			}
		});
	}
	
	public void cropImage(final String path,final String aspectX,final String aspectY,final String maxX,final String maxY){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Output sits beside the input with "_crop.jpg" appended to the full name:
				// "/a/p.jpg" becomes "/a/p.jpg_crop.jpg".
				String outputPath = path + "_crop.jpg";
				SsjjFNParams params = new SsjjFNParams();
				params.add("inputPath", path);
				params.add("outputPath", outputPath);
				params.add("aspectW", aspectX);
				params.add("aspectH", aspectY);
				// Output size is sent only when both limits are non-null and non-empty; a missing
				// value on either side drops both, leaving only the aspect ratio.
				if(maxX != null && maxY != null && !maxX.isEmpty() && !maxY.isEmpty()){
					params.add("outputW", maxX);
					params.add("outputH", maxY);
				}
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "pickImageFromCrop", params,
						new SsjjFNListener() {
							@Override
							public void onCallback(int code, String msg, SsjjFNParams params) {
								if(code == 0){
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkImageCropResult", code+"|" + params.get("outputPath") );
								} else {
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkImageCropResult", code+"|" + msg );
								}
							}
						});
			}
		});
	}
	
	public void uploadImage(final String path){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.add("imagePath", path);
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "uploadImage", params,
						new SsjjFNListener() {
							@Override
							public void onCallback(int code, String msg, SsjjFNParams params) {
								if(code == 0){
									// Success payload is "code|url", the URL the SDK returns for
									// the uploaded image; failure carries the SDK message after
									// the '|'.
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkImageUploadResult", code+"|" + params.get("url") );
								} else {
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkImageUploadResult", code+"|" + msg );
								}
							}
						});
			}
		});
	}

	/**
	 * 保存图片至手机相册
	 */
	public void SaveFileToPhotoLib(final String inputPath) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 保存图库
					String url = MediaStore.Images.Media.insertImage(getContentResolver(), new File(inputPath).getAbsolutePath(), "", "");

					// 查询图片的实际文件路径
					String path = null;
					// Looks up the DATA column of the newly inserted image to find its file path
					// for the media scan below. If insertImage returned null, Uri.parse throws and
					// the catch reports "2".
					Cursor cursor = getContentResolver().query(Uri.parse(url), null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int dataIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						path = cursor.getString(dataIdx);
						cursor.close();
					}

					log("图片" + inputPath + "成功保存至" + (url != null ? url : "(图库插入失败)"));
					// "0" is sent once insert and lookup have finished, before the scan broadcast;
					// any exception on the way sends "2" instead.
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkSaveFileToPhotoLibResult", "0");

					if (path != null) {
						// 通知图库刷新
						log("刷新图库：" + path);
						Uri uri = Uri.fromFile(new File(path));
						// Asks the media scanner to index the saved file so galleries list it;
						// skipped when the lookup found no path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
				} catch (Exception e) {
					log(e.getMessage());
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkSaveFileToPhotoLibResult", "2");
				}
			}

		});
	}

	// 设置接收回调的Unity对象名
	public void setAndroidCallbackUnityObjectName(final String name) {
		// Runs on the calling thread rather than the UI thread, so the name reaches
		// AndroidCallbackUnity at once.
		AndroidCallbackUnity.getInstance().Init(name);
	}

	public void setDebug(final String debug) {
		// Case-insensitive: "TRUE" or "True" enables debug toasts; any other string disables them.
		if (debug.equalsIgnoreCase("true")) {
			mIsDebug = true;
		} else {
			mIsDebug = false;
		}
	}

	// 获取所有运行中的进程名，以#分隔
	public String GetAllProcessName() {
		String strProcessNames = "";
		
		ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		
		if (activityManager == null){
			// An empty string is returned when the service is unavailable.
			return strProcessNames;
		}

		List<ActivityManager.RunningAppProcessInfo> procInfoList = activityManager.getRunningAppProcesses();
		
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfoList) {
			// Each name is followed by '#', so the result ends with '#': two processes a and b
			// give "a#b#".
			strProcessNames += runningAppProcessInfo.processName + "#";
		}
		
		return strProcessNames;
	}
	
	public int GetFreeMemory()
	{
		if (mAM == null){
			return -1;
		}
		
		mAM.getMemoryInfo(mMI);
		
		// availMem is in bytes; dividing by 1024*1024 gives whole MiB, truncated, e.g.
		// 1,572,864,000 bytes gives 1500.
		return (int) (mMI.availMem/(1024*1024));
	}
	
	public int GetUsedMemory()
	{
		if (mAM == null){
			return -1;
		}
		
		// Queries only this process by its pid; getTotalPss is in KiB, so dividing by 1024 gives
		// MiB, e.g. 204800 KiB gives 200.
		Debug.MemoryInfo[] memInfos = mAM.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
		
		if (memInfos.length > 0) {
			return memInfos[0].getTotalPss()/1024;
		}
			
		// -1 means no data, the same value returned when the ActivityManager is missing.
		return -1;
	}
	
	public boolean IsLowMemory()
	{
		if (mAM == null){
			return false;
		}
		
		mAM.getMemoryInfo(mMI);
		
		// lowMemory is the system's own flag for memory having fallen below its low-memory
		// threshold.
		return mMI.lowMemory;
	}

	/**
	 * Static settings written by getLocation and read inside the location callback; being static,
	 * they keep the last request's values for later calls that leave them out.
	 */
	static int maxPoiNum = 10;
	static boolean includeGps = false;
	/**
	 * Registers the SDK location listener with interval 15000, level 4 and caching allowed, and
	 * unregisters after the first usable result. If the SDK lacks the function, it only logs, and
	 * Unity receives no location event at all.
	 */
	private void regTxLocationListener(){
		Log.w(TAG,"enter regTxLocationListener,maxPoiNum="+maxPoiNum+",includeGps="+includeGps);
		
		boolean isSupport = SsjjEVDEVAN.getInstance().isSurportFunc("tenloc_registerLocationListener");
		if( !isSupport ){
			Log.w(TAG,"tenloc_registerLocationListener not support");
		}else{
			Log.w(TAG,"tenloc_registerLocationListener support!!!");
			SsjjFNParams params = new SsjjFNParams();
			params.add("interval", "15000");
			params.add("level", "4");
			params.add("allowCache", "true");
			
			SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "tenloc_registerLocationListener", params, new SsjjFNListener() {
				// Per-registration counters. With cnt starting at 1 and waitTimes 1, the first
				// success makes cnt 2 > 1 and is used at once; a failure needs cnt > 2, so a
				// second failure gives up. Both branches share cnt, so one failure followed by a
				// success still reports the success.
				int cnt=1;
				int waitTimes = 1;
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					if(code==0){
						cnt++;
						if(cnt > waitTimes ){
							// Unregistered before the payload is built, so the SDK stops sending
							// further fixes for this request.
							unRegTxLocationListener();
							
							//纬度
							String latitude = data.get("latitude");
							//经度
							String longitude = data.get("longitude");
							//海拔
							String altitude = data.get("altitude");
							//精度
							String accuracy = data.get("accuracy");
							
							//国家
							String nation = data.get("nation");
							//省
							String province = data.get("province");
							//市
							String city = data.get("city");
							//区县
							String district = data.get("district");
							//街道（乡镇）
							String town = data.get("town");
							//村
							String village = data.get("village");
							//街道
							String street = data.get("street");
							//门牌号
							String streetNo = data.get("streetNo");
							
							// Payload starts with "1" for success, then 12 fields in fixed order
							// joined by Separator; a missing field appears as "null" because
							// String concatenation turns null into that text. A failure sends just
							// "0".
							String resStr = "";
							resStr = resStr+"1";
							resStr = resStr+Separator+latitude;
							resStr = resStr+Separator+longitude;
							resStr = resStr+Separator+altitude;
							resStr = resStr+Separator+accuracy;
							resStr = resStr+Separator+nation;
							resStr = resStr+Separator+province;
							resStr = resStr+Separator+city;
							resStr = resStr+Separator+district;
							resStr = resStr+Separator+town;
							resStr = resStr+Separator+village;
							resStr = resStr+Separator+street;
							resStr = resStr+Separator+streetNo;

							log("resStr:"+resStr);
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnGetLocationResult", resStr);
							
							//获取兴趣点信息
							List<SsjjFNParams> poiList = (List<SsjjFNParams>)data.getObj("poiList");
							String poiStr = "";
							
							//最多传送maxPoiNum个兴趣点
							int poiCount = poiList != null ? poiList.size() : 0;
							if( poiCount > maxPoiNum ){
								poiCount=maxPoiNum;
							}
							poiStr = poiStr + poiCount;
							if( poiList != null && poiList.size() > 0 ){
								int poiIndex = 1;
								for(SsjjFNParams poi : poiList){
									Log.w(TAG, "兴趣点 "+poiIndex+",poi="+ poi);
									
									// The loop still visits every POI for logging; only indexes up
									// to poiCount are appended.
									if(poiIndex <= poiCount){
										//兴趣点名称
										String poi_name = poi.get("name");
										//兴趣点地址
										String poi_address = poi.get("address");
										
										poiStr = poiStr+Separator+poi_name;
										poiStr = poiStr+Separator+poi_address;
										if (includeGps) {
											//纬度
											String poi_latitude = poi.get("latitude");
											//经度
											String poi_longitude = poi.get("longitude");
											poiStr = poiStr+Separator+poi_latitude;
											poiStr = poiStr+Separator+poi_longitude;
										} 
									}
									poiIndex++;
								}
							}
							
							log("poiStr:"+poiStr);
							AndroidCallbackUnity.getInstance().Callback("AndroidOnGetPoiResult", poiStr);
							
						}					
					}else{
						cnt++;
						// Two failures in a row (cnt reaching 3) end the request: the listener is
						// removed and Unity gets "0" on the same event as a success.
						if(cnt > waitTimes + 1){
							unRegTxLocationListener();
							Log.w(TAG, "获取位置失败");
							//回调到游戏获取位置失败
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnGetLocationResult", "0");
						}
					}
				}
			});
		
		}
	}
	
	//注销定位监听器
	private void unRegTxLocationListener(){
		// Fires the unregister call without waiting for it; only a success is logged.
		SsjjFNParams params = new SsjjFNParams();
		SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "tenloc_unregisterLocationListener", params, new SsjjFNListener() {
			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code==0){
					Log.w(TAG, "unreg 成功 ");
				}
			}
		});
		
	}
	
	/**
	 * Parses both settings on the caller's thread, then registers on the UI thread. A non-numeric
	 * maxPoi throws before includeGpsStr is read, so that call keeps the previous includeGps; the
	 * request still goes ahead after the error is logged, and a null argument keeps its earlier
	 * value.
	 */
	public void getLocation(final String maxPoi,final String includeGpsStr) {
		try {

			log("maxPoi=" + maxPoi + ";includeGpsStr=" + includeGpsStr);

			if (maxPoi != null) {
				maxPoiNum = Integer.parseInt(maxPoi);
			}

			if (includeGpsStr != null) {
				int includeGpsIntVal = Integer.parseInt(includeGpsStr);
				// "1" sends each POI's latitude and longitude too; any other number leaves them out.
				includeGps = includeGpsIntVal == 1;
			}

		} catch (Exception e) {
			Log.e(TAG, "maxPoiCount error,maxPoi=" + maxPoi + ";includeGpsStr=" + includeGpsStr);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				regTxLocationListener();
			}
		});
	}
	
	public void GetShareData(final String uid, final String roleId, final String roleName,
			final String roleLevel, final String serverId, final String serverName, final String callbackInfo) {
		// Checked on the caller's thread; when unsupported the method returns without any
		// callback, so Unity receives no AndroidSdkGetShareDataResult.
		if( !SsjjEVDEVAN.getInstance().isSurportFunc("getShareUrl") ){
			log("SsjjEVDEVAN 不支持 getShareUrl");
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.add("uid", uid);
				params.add("roleId", roleId);
				params.add("roleName", roleName);
				params.add("roleLevel", roleLevel);
				params.add("serverId", serverId);
				params.add("serverName", serverName);
				params.add("callbackInfo", callbackInfo);
				
				log(String.format("获取分享数据: %s,%s,%s,%s,%s,%s,%s",uid,roleId,roleName,roleLevel,serverId,serverName,callbackInfo));
				
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "getShareUrl", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams params) {
						log(String.format("获取分享数据返回: code=%s,msg=%s", code, msg));
						// Success sends JSON with url, qrdata, fullurl, title, desc and
						// support_list, the share module's platform list as an array; failure
						// sends an empty string. A JSONException while building sends nothing.
						if (code == 0) {
							//分享数据获取成功
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("url",params.get("url"));
								jsonObject.put("qrdata",params.get("qrdata"));
								jsonObject.put("fullurl",params.get("fullurl"));
								jsonObject.put("title",params.get("title"));
								jsonObject.put("desc",params.get("desc"));
								jsonObject.put("support_list", new JSONArray(FNShare.getInstance().getSurportList()));
								AndroidCallbackUnity.getInstance().Callback("AndroidSdkGetShareDataResult", jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							//获取失败
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkGetShareDataResult", "");
						}
					}
				});
			}
		});
	}
	
	public void ShareTo(final String json, final String uid, final String roleId,
		final String roleName, final String serverId, final String shareScene, final String action) {
		// Builds a share item from Unity's JSON, reports it with ShareStat and then shares. Type
		// "link" reads title, desc, url and path; "image" reads path; any other type becomes text
		// from desc. share_to, status and log_only are required: getString, getInt and getBoolean
		// throw when a key is missing, and the catch then returns with neither stat nor share.
		FNShareItem item = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// 创建FNShareItem对象：链接、图片或文字消息
			String linkType = jsonObject.getString("type");
			if ("link".equals(linkType)) {// 链接类型
				item = FNShareFactory.createLink(jsonObject.getString("title"),jsonObject.getString("desc"),
					jsonObject.getString("url"),jsonObject.getString("path"));
			} else if ("image".equals(linkType)) {// 图片类型
				String path = jsonObject.getString("desc");
				if (path==null || path.isEmpty()){
					item = FNShareFactory.createImage(jsonObject.getString("path"));
				}else {
					item = FNShareFactory.createImage(jsonObject.getString("path"));
				}
			}else {// 文字类型
				item = FNShareFactory.createText(jsonObject.getString("desc"));
			}
			
			//添加角色相关信息
			item.uid = uid;
			item.roleId = roleId;
			item.roleName = roleName;
			item.serverId = serverId;
	
			item.shareScene = shareScene;
			item.action = action;
	
			String shareTo = jsonObject.getString("share_to");
			//上报状态
			int status = jsonObject.getInt("status");
			//为true时仅上报，不执行分享
			boolean isLogOnly = jsonObject.getBoolean("log_only");
			
			log(String.format("ShareTo: uid=%s,role_id=%s,role_name=%s,server_id=%s,share_scene=%s,action=%s",
					item.uid, item.roleId, item.roleName, item.serverId, item.shareScene, item.action));
			
			log(String.format("FNShareItem: type=%s,share_to=%s,title=%s,desc=%s,link=%s,path=%s,status=%d,log_only=%b",
				item.shareType, shareTo, item.title, item.desc, item.link, item.thumbPath,status,isLogOnly));
	
			// 分享上报
			ShareStat.getInstance().shareStat(this, item, status);
			
			// With log_only true the method stops after the stat report.
			if (isLogOnly)
				return;
			
			// 指定了分享平台，执行分享操作
			if (null != shareTo && !shareTo.isEmpty()) {
				FNShare.getInstance().share(this, shareTo, item, shareListener);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 根据平台列表，弹出分享框
		FNShare.getInstance().share(EvdeVanUnityActivity.this, FNShare.getInstance().getSurportList(), item, shareListener);
	}
	
	// 游戏分享回调
	private FNShareListener shareListener = new FNShareListener() {

		@Override
		public void onSucceed(FNShareItem item) {
			// 分享成功回调
			log(String.format("分享成功，type=%s，share_to=%s", item.shareType, item.shareTo));
			Toast.makeText(EvdeVanUnityActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(FNShareItem item) {
			// 分享取消回调
			log("分享取消");
		}

		@Override
		public void onFail(FNShareItem item, String msg) {
			// 分享失败回调
			log(String.format("分享失败，msg=%s", msg));
			Toast.makeText(EvdeVanUnityActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	};
	
	
	//Unity传递过来的函数
	public void initSpeaker(final String timeout, final String path) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("初始化【IflytekManager.initSpeaker: 】 timeout=" + timeout + " path=" + path);
				// timeout goes through Integer.valueOf, so it must be a decimal integer string or
				// the call throws on the UI thread.
				IflytekManager.getInstance().initReco(Integer.valueOf(timeout), path);
			}
		});
	}
	
	//Unity传递过来的函数
	public void playSpeech(final String dataSource,final String leftVolume,final String rightVolume) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both volumes must parse as floats, otherwise Float.valueOf throws on the UI
				// thread.
				IflytekManager.getInstance().playSpeech(dataSource, Float.valueOf(leftVolume), Float.valueOf(rightVolume));
			}
		});
	}
	
	//Unity传递过来的函数
	public void stopSpeech() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().stopSpeech();
			}
		});
	}
	
	//Unity传递过来的函数
	public void playSpeechSynth(final String content,final String speaker) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().playSynth(content, speaker);
			}
		});
	}
	
	//Unity传递过来的函数
	public void stopSpeechSynth() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().stopSynth();
			}
		});
	}

	// Unity传递过来的函数
	public void showSpeaker(final String amrPath) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same as showSpeakerSync with the flag fixed to false.
				IflytekManager.getInstance().start(amrPath, false);
			}
		});
	}

	// Unity传递过来的函数
	public void showSpeakerSync(final String amrPath, final String syncResult) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Boolean.valueOf gives true only for "true" in any letter case; anything else,
				// null included, gives false.
				IflytekManager.getInstance().start(amrPath, Boolean.valueOf(syncResult));
			}
		});
	}

	/**
	 * 语音录制完成后的上传函数
	 */
	public void uploadVoice(final String roleId, final String serverId, final String voicePath){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("uploadVoice() role_id="+roleId+",server_id="+serverId+",path="+voicePath);
				SsjjFNParams params = new SsjjFNParams();
				params.add("roleId",roleId);
				params.add("serverId",serverId);
				params.add("voicePath",voicePath);
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "uploadVoice", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams params) {
						// Success sends the vcode returned by the SDK; failure sends an empty
						// string, which Unity has to treat as the failure signal.
						if (code == 0) {// 0表示上传成功
							String vid = params.get("vcode");
							log("uploadVoice() success,code="+code+",vcode="+vid);
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechUpload",vid);
						}else{
							log("uploadVoice() error,code="+code+",msg="+msg);
								AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechUpload","");
						}
					}
				});
			}
		});
	}

	/**
	 * 下载语音
	 */
	public void downloadVoice(final String vcode, final String serverId, final String path) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("downloadVoice() vcode=" + vcode + ",server_id=" + serverId + ",path=" + path);
				SsjjFNParams params = new SsjjFNParams();
				params.add("serverId", serverId);
				params.add("vcode", vcode);
				params.add("savePath", path);
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "downloadVoice", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams params) {
						if (code == 0) {// 0表示下载成功
							String vid = params.get("vcode");
							String path = params.get("savePath");
							log("downloadVoice() success,code=" + code + ",vcode=" + vid + ",path=" + path);
							// Success payload is "vcode|savePath" as the SDK returned them;
							// failure sends an empty string.
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechDownload", vid + "|" + path);
						} else {
							log("downloadVoice() error,code=" + code + ",msg=" + msg);
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkOnSpeechDownload", "");
						}
					}
				});
			}
		});
	}

	// Unity传递过来的函数
	public void closeSpeaker() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().stop();
			}
		});
	}
	

	// Unity传递过来的函数
	public void CopyToClipBoard(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("复制至系统粘贴板："+text);
				ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
				// A plain-text clip with an empty label replaces the current primary clip.
				cm.setPrimaryClip(ClipData.newPlainText("", text));
			}
		});
	}
	
	//Unity传递过来的函数，复制文件，按需创建目标目录
	public void copyFile(final String from, final String to, final boolean isVoice) {
		// Runs on the calling thread. Parent directories are made first so the output stream can
		// open; the data then moves in 8 KiB chunks until read returns -1. I/O errors are only
		// logged and nothing is returned to the caller.
		new File(to).getParentFile().mkdirs();
		try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			log("copyFile failed: " + e.getMessage());
		}
	}
	
	//Unity传递过来的函数，保存到本地相册
	public void saveCaptureToAlbum(final String from) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String timeStr = String.valueOf(System.currentTimeMillis());
				// 图片保存路径
				String to = Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/" + timeStr + ".png";
				log("albumpath:" + to);
				copyFile(from, to, true);
				log("copyFile12");
				
				//通知图库扫描
				 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
				 // The scan broadcast is sent whether or not the copy succeeded, since copyFile
				 // reports no result.
				 intent.setData(Uri.fromFile(new File(to)));
				 sendBroadcast(intent); 
			}
		});
	}
	
	public void setOauthData(final String platform) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().setOauthData(EvdeVanUnityActivity.this, platform);
			}
		});
	}

	
	public void ucShowVipPage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Called only when the special API reports support; both listener callbacks are
				// empty, so Unity is told nothing.
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)){
					 SsjjFNSpecial.getInstance().ucShowVipPage(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {
						
						@Override
						public void onFailed() {
							
						}
						
						@Override
						public void onExitPage() {
							
						}
					});
				}
			}
		});
	} 
	
	
	public void momoHideUserCenterLogo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)) {
					SsjjFNSpecial.getInstance().momoHideUserCenterLogo(UnityPlayer.currentActivity);
				}
			}
		});
	}
	
    /**
     * 登出SDK登录账号
     */
    public void logout() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().logout(UnityPlayer.currentActivity);
			}
		});
    }

	public void login() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().login(UnityPlayer.currentActivity);
			}
		});

	}

	//切换账号
	public void switchUser() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without FUNC_switchUser, the special module's invoke is called instead with a
				// fixed function name and null params and listener.
				if(SsjjEVDEVAN.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser)){
					SsjjEVDEVAN.getInstance().switchUser(EvdeVanUnityActivity.this);
				} else {
					SsjjFNSpecial.getInstance().invoke(EvdeVanUnityActivity.this, "4399SenselessAccountSetFunc", null, null);
				}
			}
		});
    }

	public void momoShowUserCenterLogo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)) {
					SsjjFNSpecial.getInstance().momoShowUserCenterLogo(UnityPlayer.currentActivity, 2);
				}
			}
		});
	}

	public void momoShowUserCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)) {
					SsjjFNSpecial.getInstance().momoShowUserCenter(UnityPlayer.currentActivity);
				}
			}
		});
	}

	/**
	 * Routes account events to Unity: login success as JSON with name, uid, ext and both channel
	 * values (AndroidLoginComplete), a user switch as JSON without channels
	 * (AndroidSwitchUserSuccess), login failure with the SDK message and logout with a fixed text.
	 * Login cancel only toasts and a logout exception only logs.
	 */
	public void setUserListener() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().setUserListener(new SsjjFNUserListener() {
					@Override
					public void onLoginCancel() {
						toast("登录取消");
					}

					@Override
					public void onLoginFailed(String msg) {
						AndroidCallbackUnity.getInstance().Callback("AndroidLoginError", msg);
						toast("登录失败");
					}

					@Override
					public void onLoginSucceed(SsjjFNUser user) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("name",user.name);
							jsonObject.put("uid",user.uid);
							jsonObject.put("ext",user.ext);
							jsonObject.put("sychannel",FNInfo.getSYChannel());
							jsonObject.put("fnchannel",FNInfo.getFNChannel());
							String jsonString = jsonObject.toString();
							log(jsonString);
							AndroidCallbackUnity.getInstance().Callback("AndroidLoginComplete", jsonString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLogout() {
						AndroidCallbackUnity.getInstance().Callback("AndroidLoginOutSuccess", "注销成功");
						toast("注销成功");
					}

					@Override
					public void onLogoutException(String msg) {
						log("注销异常");
					}

					@Override
					public void onSwitchUser(SsjjFNUser user) {
						log("切换账号成功");
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("name",user.name);
							jsonObject.put("uid",user.uid);
							jsonObject.put("ext",user.ext);
							String jsonString = jsonObject.toString();
							AndroidCallbackUnity.getInstance().Callback("AndroidSwitchUserSuccess", jsonString);
							log(jsonString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	public void hideFloatBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().hideFloatBar(UnityPlayer.currentActivity);
			}
		});
	}
	

	public void showFloatBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showFloatBar(UnityPlayer.currentActivity);
			}
		});
	}

	public void momoGetFriendList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)) {
					// An indeterminate, non-cancelable dialog (true, false) stays up until one of
					// the listener callbacks dismisses it.
					final ProgressDialog progress = ProgressDialog.show(UnityPlayer.currentActivity, "朋友信息",
							"正在获取朋友信息，请稍后...", true, false);// 显示进度框
					SsjjFNSpecial.getInstance().momoGetFriendList(0, new SsjjFNSpecialAdapter.MomoFriendListListener() {
						@Override
						public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friends) {
							// Friend names are joined one per line and shown in a dialog; nothing
							// goes to Unity.
							StringBuffer sb = new StringBuffer("");
							Iterator<SsjjFNSpecialAdapter.MomoUserInfo> iterator = friends.iterator();
							while (iterator.hasNext()) {
								sb.append(iterator.next().name).append("\n");
							}

							new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("朋友资料").setMessage(sb.toString())
									.show();
							progress.dismiss();// 隐藏进度框
						}

						@Override
						public void onFriendListFailed() {
							progress.dismiss();// 隐藏进度框
						}
					});
				}
			}
		});
	}

	public void momoShareToFriend() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)) {
					final ProgressDialog progress = ProgressDialog.show(UnityPlayer.currentActivity, "分享到好友",
							"正在分享，请稍后...", true, false);// 显示进度框
					// Share content and the last argument are fixed strings; each outcome toasts
					// and dismisses the progress dialog.
					SsjjFNSpecial.getInstance().momoShareToFriend(UnityPlayer.currentActivity, "", "分享内容",
							"U678", new SsjjFNSpecialAdapter.MomoShareListener() {
								@Override
								public void onShareSuccess() {
									Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}

								@Override
								public void onShareFailed() {
									Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}

								@Override
								public void onShareCancel() {
									Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}
							});
				}
			}
		});
	}

	
	public void momoShareToFeed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)) {
					final ProgressDialog progress = ProgressDialog.show(UnityPlayer.currentActivity, "分享到留言板",
							"正在分享，请稍后...", true, false);// 显示进度框
					SsjjFNSpecial.getInstance().momoShareToFeed(UnityPlayer.currentActivity, "分享内容", null,
							"U678", new SsjjFNSpecialAdapter.MomoShareListener() {
								@Override
								public void onShareSuccess() {
									Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}

								@Override
								public void onShareFailed() {
									Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}

								@Override
								public void onShareCancel() {
									Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}
							});
				}
			}
		});
	}

	
	
	public void momoGetShareWithUiItent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)) {

					// 显示进度框
					final ProgressDialog progress = ProgressDialog.show(UnityPlayer.currentActivity, "分享", "正在分享，请稍后...",
							true, false);

					// Shares a fixed file, test.png at the root of external storage.
					String sharePath = Environment.getExternalStorageDirectory().getPath()+"/test.png";

					SsjjFNSpecial.getInstance().momoGetShareWithUiItent(UnityPlayer.currentActivity,  2, "分享内容", sharePath,
							"U678", new SsjjFNSpecialAdapter.MomoShareListener() {
								@Override
								public void onShareSuccess() {
									Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}

								@Override
								public void onShareFailed() {
									Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
									progress.dismiss();// 隐藏进度框
								}

								@Override
								public void onShareCancel() {
									Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
									
									progress.dismiss();// 隐藏进度框
								}
							});
				}
			}
		});
	}

	public void momoGetUserInfo(final String uid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					if (uid == null) {
						Toast.makeText(UnityPlayer.currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
					}

					final ProgressDialog progress = ProgressDialog.show(UnityPlayer.currentActivity, "信息",
							"正在获取信息，请稍后...", true, false);// 显示进度框
					SsjjFNSpecial.getInstance().momoGetUserInfo(uid, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
						@Override
						public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo info) {
							new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("他人资料")
									.setMessage(info.toString()).show();
							progress.dismiss();// 隐藏进度框
						}

						@Override
						public void onGetInfoFailed() {

							Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							progress.dismiss();// 隐藏进度框
						}

					});

				}
			}
		});
	}

	public void momoGetUserInfo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					final ProgressDialog progress = ProgressDialog.show(UnityPlayer.currentActivity, "信息",
							"正在获取信息，请稍后...", true, false);// 显示进度框
					// This overload passes no uid to the SDK's no-argument variant; otherwise it
					// mirrors the method above, only the dialog title differs.
					SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
						@Override
						public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo info) {
							new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("个人资料")
									.setMessage(info.toString()).show();
							progress.dismiss();// 隐藏进度框
						}

						@Override
						public void onGetInfoFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							progress.dismiss();// 隐藏进度框
						}
					});
				}
			}
		});
	}

	
	
	public void momoFeedback() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)){
					SsjjFNSpecial.getInstance().momoFeedback(UnityPlayer.currentActivity);
				}
			}
		});
	}

	/**
	 * These log methods pass Unity's strings to the SDK's event reports on the UI thread and send
	 * nothing back.
	 */
	public void logLoginFinish(final String uid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().logLoginFinish(uid);
			}
		});
	}
	

	public void logCreateRole(final String roleId,final String roleName,final String serverId,final String serverName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().logCreateRole(roleId,roleName,serverId,serverName);
			}
		});
	}

	public void logEnterGame(final String roleId,final String roleName,final String roleLevel,final String serverId,final String serverName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().logEnterGame(roleId,roleName,roleLevel,serverId,serverName);
			}
		});
	}

	public void logRoleLevel(final String roleId,final String roleLevel) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().logRoleLevel(roleId,roleLevel);
			}
		});
	}

	public void logSelectServer(final String roleId,final String serverName,final String sindex) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().logSelectServer(roleId,serverName,sindex);
			}
		});
	}

    /**
     * 发起支付，成功后将callbackInfo回调给Unity
     */
    public void pay(final String uid,final String productName,final String productDesc,final String price,final String productCount,
                    final int rate,final String productId,final String coinName,final String serverId,final String roleName,final String roleId,final String level,final String callbackInfo) {
		
    	runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
		 	// Declared final so the pay listener can read callbackInfo back from it on success.
		 	final SsjjFNProduct product = new SsjjFNProduct();
		 	product.uid = uid;
		 	product.productName = productName;
			product.productDesc = productDesc;
			product.price = price;
			product.productCount = productCount;
			product.rate = rate;
			product.productId = productId;
			product.coinName = coinName;
			product.callbackInfo = callbackInfo;
			product.serverId = serverId;
			product.roleName = roleName;
			product.roleId = roleId;
			product.level = level;
			SsjjEVDEVAN.getInstance().pay(UnityPlayer.currentActivity, product, new SsjjFNPayListener() {
				@Override
				public void onFailed(String msg) {
					toast("订单失败 " + msg);
				}
				
				@Override
				public void onSucceed() {
					// Success sends the caller's callbackInfo unchanged as AndroidSdkPaySuccess;
					// failure and cancel only toast, so Unity gets no event for them.
					String callbackInfo = product.callbackInfo;
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkPaySuccess", callbackInfo);
					toast("订单成功");

				}

				@Override
				public void onCancel() {
					toast("订单取消 ");
				}
			});
		}
	});
        
    }
    
    public void qihooQueryAntiAddiction() {
    	runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
				// Both callbacks of these two methods are empty, so the state string is discarded.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)) {
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(UnityPlayer.currentActivity,
							new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener() {
								@Override
								public void onCompleted(String state) {
								}
							});
				}
			}
		});
    }

    public void qihooRegRealName() {
    	runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)) {
					SsjjFNSpecial.getInstance().qihooRegRealName(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooRegRealNameListener() {
						@Override
						public void onCompleted(String state) {
						}
					});
				}
			}
		});
    }
	
	//在UI线程中显示Toast，仅调试模式下显示
    public void toast(final String msg) {
        // The Thread serves only as a Runnable: it is run on the UI thread and never started.
        // mIsDebug is read when it runs, not when it is posted.
        runOnUiThread(new Thread(){
        	@Override
        	public void run(){
        		if(mIsDebug)
        			Toast.makeText(EvdeVanUnityActivity.this, msg, Toast.LENGTH_SHORT).show();
        	}
        });
    }
    
    private void log(String msg){
    	// Null messages are dropped; others get the fixed prefix and are logged at info level
    	// whatever mIsDebug says.
    	if(msg != null && msg != ""){
    		Log.i(TAG, "【evdevan】" + msg);
    	}
    }
}
