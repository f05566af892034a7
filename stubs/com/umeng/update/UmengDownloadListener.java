/*
 * Stand-in for the Umeng update SDK (see README): no registry serves it. Only what UmengHelper
 * calls is here.
 */
package com.umeng.update;

/**
 * The type that UmengUpdateAgent.setDownloadListener takes. The stand-in downloads nothing itself:
 * its dialog hands the release's path to the system.
 */
public interface UmengDownloadListener {
}
