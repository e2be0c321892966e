package com.evdevan.unity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends UnityTestBase {
	@Test
	public void launchInitsSdkAndLoginReachesUnity() throws Exception {
		assertEquals("", received("AndroidSdkInitSuccess"));
		activity.login();
		JSONObject user = new JSONObject(received("AndroidLoginComplete"));
		assertEquals("guest", user.getString("name"));
		assertEquals("10001", user.getString("uid"));
		assertEquals("guest", user.getString("ext"));
		assertEquals("evdevan", user.getString("sychannel"));
		assertEquals("1001", user.getString("fnchannel"));
	}
}
