/*
 * Stand-in for the Umeng update SDK and its update server (see README): no registry serves the
 * SDK, and its server can't be had. Only what UmengHelper calls is here.
 */
package com.umeng.update;

/**
 * Answered on the main thread: 0 a newer release (with its UpdateResponse), 1 none newer, 2 a
 * newer release but Wi-Fi only and not on Wi-Fi, 3 no release description could be read.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
