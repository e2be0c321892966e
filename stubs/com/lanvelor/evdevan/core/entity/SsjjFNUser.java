// Stand-in for the platform SDK's signed-in account.
package com.lanvelor.evdevan.core.entity;

public class SsjjFNUser {
	public String name;
	public String uid;
	public String ext;

	public SsjjFNUser(String name, String uid, String ext) {
		this.name = name;
		this.uid = uid;
		this.ext = ext;
	}
}
