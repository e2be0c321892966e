// Stand-in for the cloud speech SDK's listener of engine creation: 0 for success.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
