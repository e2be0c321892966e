// Stand-in for the platform SDK's share item: what is shared, by whom, and where it went.
package com.lanvelor.evdevan.core.share;

public class FNShareItem {
	public String shareType;
	public String shareTo;
	public String title;
	public String desc;
	public String link;
	public String thumbPath;
	public String imagePath;
	public String uid;
	public String roleId;
	public String roleName;
	public String serverId;
	public String shareScene;
	public String action;
}
