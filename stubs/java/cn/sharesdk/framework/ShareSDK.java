/*
 * Stand-in for the share framework (not served): initSDK keeps the game activity; showShare lets
 * the player pick a platform in a dialog and shares on it, or answers onCancel when the dialog is
 * cancelled.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;

public class ShareSDK {

    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    private static Activity sActivity = null;

    public static void initSDK(Activity activity, String appKey, String appSecret) {
        sActivity = activity;
        Log.i("ShareSDK", "initSDK appKey=" + appKey);
    }

    public static void showShare(final HashMap<String, String> params, final PlatformActionListener listener) {
        sActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new AlertDialog.Builder(sActivity)
                        .setItems(PLATFORMS, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Platform(PLATFORMS[which]).share(params, listener);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                listener.onCancel(null, Platform.ACTION_SHARE);
                            }
                        })
                        .show();
            }
        });
    }
}
