/*
 * Stand-in for the Umeng update SDK and its update server (see README): no registry serves the
 * SDK, and its server can't be had. Only what UmengHelper calls is here.
 */
package com.umeng.update;

/**
 * A newer release, as its description gives it.
 */
public class UpdateResponse {
	public String version;
	public String updateLog;
	public String path;
}
