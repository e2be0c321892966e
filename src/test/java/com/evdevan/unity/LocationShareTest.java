package com.evdevan.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.lanvelor.evdevan.core.SsjjEVDEVAN;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LocationShareTest extends UnityTestBase {
	private static final String FIX = "1\u000122.543\u0001114.058\u000112.0\u000130.0\u0001中国\u0001广东省\u0001深圳市\u0001福田区\u0001华富街道\u0001莲花村\u0001深南大道\u00011001";

	private int count(String event) {
		int count = 0;
		for (String message : unity()) {
			count += message.startsWith("driver." + event + ":") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void locationSendsFixThenPoisAndUnregisters() {
		activity.getLocation("2", "1");
		idle(60000);
		assertEquals(FIX, received("AndroidSdkOnGetLocationResult"));
		assertEquals("2\u0001兴趣点1\u0001深南大道1号\u000122.541\u0001114.051\u0001兴趣点2\u0001深南大道2号\u000122.542\u0001114.052",
				received("AndroidOnGetPoiResult"));
		assertEquals(1, count("AndroidOnGetPoiResult"));
		activity.getLocation("5", "0");
		idle(60000);
		assertEquals("3\u0001兴趣点1\u0001深南大道1号\u0001兴趣点2\u0001深南大道2号\u0001兴趣点3\u0001深南大道3号", received("AndroidOnGetPoiResult"));
		activity.getLocation("1", "1");
		activity.getLocation("many", "0");
		idle(60000);
		assertEquals("1\u0001兴趣点1\u0001深南大道1号\u000122.541\u0001114.051", received("AndroidOnGetPoiResult"));
		assertEquals(3, count("AndroidOnGetPoiResult"));
	}

	@Test
	public void noFixIsReportedOnSecondFailure() {
		SsjjEVDEVAN.fix = null;
		activity.getLocation("2", "0");
		idle(1000);
		assertNull(received("AndroidSdkOnGetLocationResult"));
		idle(15000);
		assertEquals("0", received("AndroidSdkOnGetLocationResult"));
		idle(60000);
		assertEquals(1, count("AndroidSdkOnGetLocationResult"));
	}

	@Test
	public void shareDataCarriesServerAnswerAndPlatforms() throws Exception {
		activity.GetShareData("u1", "r1", "Hero", "10", "s1", "Server 1", "cb");
		JSONObject data = new JSONObject(received("AndroidSdkGetShareDataResult"));
		assertEquals("https://share.evdevan.invalid/s?uid=u1&role=r1&server=s1", data.getString("url"));
		assertEquals(data.getString("url") + "&info=cb", data.getString("fullurl"));
		assertEquals(data.getString("fullurl"), data.getString("qrdata"));
		assertEquals("Hero Lv.10", data.getString("title"));
		assertEquals("Server 1", data.getString("desc"));
		assertEquals("[\"wechat\",\"moments\",\"qq\",\"weibo\"]", data.getJSONArray("support_list").toString());
		activity.GetShareData("", "r1", "Hero", "10", "s1", "Server 1", "cb");
		assertEquals("", received("AndroidSdkGetShareDataResult"));
		SsjjEVDEVAN.supported = new HashSet<String>();
		activity.GetShareData("u1", "r1", "Hero", "10", "s1", "Server 1", "cb");
		assertEquals(3, unity().size());
	}

	@Test
	public void shareToReportsThenShares() {
		String json = "{'type':'%s','title':'T','desc':'D','url':'http://u','path':'/p.png','share_to':'%s','status':1,'log_only':%s}";
		activity.ShareTo(String.format(json, "link", "qq", false), "u1", "r1", "Hero", "s1", "scene", "act");
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		activity.ShareTo(String.format(json, "text", "qq", true), "u1", "r1", "Hero", "s1", "scene", "act");
		activity.ShareTo(String.format(json, "image", "mail", false), "u1", "r1", "Hero", "s1", "scene", "act");
		assertEquals("unsupported platform: mail", ShadowToast.getTextOfLatestToast());
		activity.ShareTo(String.format(json, "image", "", false), "u1", "r1", "Hero", "s1", "scene", "act");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		activity.ShareTo("{'type':'link'", "u1", "r1", "Hero", "s1", "scene", "act");
		activity.ShareTo("{'type':'text','desc':'D','share_to':'qq'}", "u1", "r1", "Hero", "s1", "scene", "act");
		assertEquals(Arrays.asList("share link to qq", "share image to weibo"), sdkLog("FNShare").subList(1, 3));
		assertEquals(3, sdkLog("FNShare").size());
		String report = "type=%s role=r1 server=s1 scene=scene action=act status=1";
		assertArrayEquals(new String[] { "shareStat " + String.format(report, "link"), "shareStat " + String.format(report, "text"),
				"shareStat " + String.format(report, "image"), "shareStat " + String.format(report, "image") },
				sdkLog("ShareStat").toArray());
	}
}
