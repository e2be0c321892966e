package com.lanvelor.evdevan.tool.voice;

// Static settings of the voice tool plugin

public class FNToolConfig {
	/**
	 * Fields are public and non-final, so any code may reassign them.
	 */
	public static String fn_pluginId = "20";
	public static String fn_pluginTag = "voice";

	public static String oauthKey = "YOUR_OAUTH_KEY";
	public static String gameTag = "fenbelia";
}
