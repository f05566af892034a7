/*
 * Stand-in for the Umeng update SDK and its update server (see README): no registry serves the
 * SDK, and its server can't be had. Only what UmengHelper calls is here.
 */
package com.umeng.update;

/**
 * The type that UmengUpdateAgent.setDownloadListener takes. The stand-in downloads nothing itself:
 * its dialog hands the release's path to the system.
 */
public interface UmengDownloadListener {
}
