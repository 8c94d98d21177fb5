package com.tencent.weibo.skin.night;

/***
 * Build配置
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
