package cn.sharesdk;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareSDKParams;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Sets the share framework up with the keys in ShareSDKParams and hands it each share.
 */
public class ShareSDKUtils {

    public static void initSDK() {
        ShareSDK.initSDK(Cocos2dxHelper.getActivity(), ShareSDKParams.APP_KEY, ShareSDKParams.APP_SECRET);
    }

    /**
     * The player picks the platform; the listener gets the framework's answer.
     */
    public static void share(HashMap<String, String> params, PlatformActionListener listener) {
        ShareSDK.showShare(params, listener);
    }
}
