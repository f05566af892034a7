/*
 * Stand-in for the Umeng update SDK (see README): no registry serves it. Only what UmengHelper
 * calls is here.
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
