// Stand-in for the platform SDK's share item factory.
package com.lanvelor.evdevan.core.share;

public class FNShareFactory {
	public static FNShareItem createLink(String title, String desc, String link, String thumbPath) {
		FNShareItem item = new FNShareItem();
		item.shareType = "link";
		item.title = title;
		item.desc = desc;
		item.link = link;
		item.thumbPath = thumbPath;
		return item;
	}

	public static FNShareItem createImage(String imagePath) {
		FNShareItem item = new FNShareItem();
		item.shareType = "image";
		item.imagePath = imagePath;
		return item;
	}

	public static FNShareItem createText(String desc) {
		FNShareItem item = new FNShareItem();
		item.shareType = "text";
		item.desc = desc;
		return item;
	}
}
