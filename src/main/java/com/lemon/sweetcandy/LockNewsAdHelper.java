/*
 * Builds the lock-screen news feed URL: host, tab id, "/", position id and "?", then scid and the
 * URL-encoded device id, its MD5 and the Android id. The result has the form host +
 * "1022/a1880f95?scid=38008&im=…&imMd5=…&androidId=…".
 */
package com.lemon.sweetcandy;

import com.lemon.sweetcandy.utils.CommonUtils;
import com.lemon.sweetcandy.utils.UserInfoProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 锁屏新闻信息流相关帮助类
 *
 */
public class LockNewsAdHelper {


	// 锁屏新闻的newsFrom
	private static final String LOCK_NEWS_FROM = "38008";
	private static final String NEWS_TABID = "1022";
	private static final String NEWS_POSID = "a1880f95";

	private static final String NEWS_URL_PRIFIX = "https://cpu.baidu.com/";
	private static final String NEWS_URL_INTERFIX = "/";


	public static String buildNewsUrl() {
		StringBuilder builder = new StringBuilder();
		// The system property "lockscreen.news.server" (e.g. "http://127.0.0.1:8091/") stands in for the host.
		builder.append(System.getProperty("lockscreen.news.server", NEWS_URL_PRIFIX)).append(NEWS_TABID).append(NEWS_URL_INTERFIX).append(NEWS_POSID).append("?");

		List<NameValuePair> nameValuePairList = new ArrayList<>();
		String deviceIdentifier = UserInfoProvider.getDeviceId();
		nameValuePairList.add(new BasicNameValuePair("im", deviceIdentifier));
		nameValuePairList.add(new BasicNameValuePair("imMd5", CommonUtils.md5(deviceIdentifier)));
		nameValuePairList.add(new BasicNameValuePair("androidId", UserInfoProvider.getAndroidId()));

		// Joins the pairs with "&" and encodes each value as UTF-8.
		String paramString = URLEncodedUtils.format(nameValuePairList, "UTF-8");
		// scid is appended first and unencoded, then "&" and the encoded pairs.
		builder.append("scid=").append(LOCK_NEWS_FROM).append("&").append(paramString);
		return builder.toString();
	}
}
