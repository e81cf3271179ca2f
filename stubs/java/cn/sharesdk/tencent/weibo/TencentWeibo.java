// Stand-in for ShareSDK's 腾讯微博 platform (TencentWeibo).
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's 腾讯微博 platform (TencentWeibo). See Platform.
 */
public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
