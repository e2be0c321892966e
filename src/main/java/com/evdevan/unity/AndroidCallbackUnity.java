/*
 * Sends string messages from Java to a Unity GameObject through one lazily created shared
 * instance, whose target object is "driver" until Init changes it.
 */
package com.evdevan.unity;

import com.unity3d.player.UnityPlayer;

public class AndroidCallbackUnity {
	private static AndroidCallbackUnity mAndroidCallbackUnity = null;
	private String mGameObjectName = "driver";
	
	public static AndroidCallbackUnity getInstance(){
		if(mAndroidCallbackUnity==null){
			mAndroidCallbackUnity = new AndroidCallbackUnity();
		}
		return mAndroidCallbackUnity;
	}
	/**
	 * Because every caller shares the one instance, this changes the target of every later
	 * Callback.
	 */
	public void Init(String gameObjectName){
		mGameObjectName = gameObjectName;
	}
	public void Callback(String funcName,String args){
		UnityPlayer.UnitySendMessage(mGameObjectName, funcName, args);
	}
}
