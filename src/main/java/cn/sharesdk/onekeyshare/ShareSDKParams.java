/*
 * Exposes the ShareSDK app key and app secret as public string constants.
 */
package cn.sharesdk.onekeyshare;

public class ShareSDKParams {

    // mob shareSDK
	public final static String APP_KEY = "YOUR_SHARESDK_APP_KEY";
	public final static String APP_SECRET = "YOUR_SHARESDK_APP_SECRET";
}
