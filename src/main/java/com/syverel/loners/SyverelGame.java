/*
 * Links native game code and Android. The native methods are callbacks into the engine. The static
 * request methods post login, pay, account, role and exit calls to the activity's UI thread, where
 * they are forwarded to SDKManager. Sharing builds a parameter map from JSON and reports the
 * outcome through the native share callbacks. Location is read from static fields that AppActivity
 * fills. endGame ends the processes directly through AppUtil.
 */
package com.syverel.loners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.sharesdk.ShareSDKUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syverel.loners.sdk.SDKManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class SyverelGame {

	public static native void onLoginSuccess(String userInfo);

	public static native void onLoginFailure();

	public static native void onLoginOut();

	public static native void onPayCallback(boolean isSuccess, String payResult);

	public static native void onShareSuccess();

	public static native void onShareFailure();

	public static native void onEndGame();

	public static native void onGetLocation(double longitude, double latitude, String province, String city);

	public static native String getLuaTraceback();

	/**
	 * Returns at once; SDKManager.login runs later on the UI thread, and the final parameter is
	 * captured for that deferred call.
	 */
	public static void login(final String loginType) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKManager.getInstance().login(loginType);
			}
		});
	}

	public static void pay(final String payInfo) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().pay(payInfo);
			}
		});
	}

	public static void switchAccount() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKManager.getInstance().switchAccount();
			}
		});
	}

	public static void loginOut() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().loginOut();
			}
		});
	}

	/**
	 * Leaves the exit handling to SDKManager.onGameExit; endGame below kills the processes
	 * directly instead.
	 */
	public static void exitGame() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SDKManager.getInstance().onGameExit(Cocos2dxHelper.getActivity());
            }
        });
	}

	public static void createRole(final String roleInfo) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKManager.getInstance().createRole(roleInfo);
			}
		});
	}

    public static void sendRoleInfo(final String roleInfoJson) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SDKManager.getInstance().sendRoleInfo(roleInfoJson);
            }
        });
    }

	public static void enterGame(final String info) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKManager.getInstance().enterGame(info);
			}
		});
	}

	/**
	 * Unlike the request methods above, this is not posted to the UI thread.
	 */
	public static void openUrl(String url) {
		Cocos2dxHelper.openURL(url);
	}

	public static void openPhoto(final int size) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Ensures the constructor has registered the result listener and set the save
				// paths before openPhoto launches the picker.
				ImageCrop.getInstance();
				ImageCrop.openPhoto(size);
			}
		});
	}

	public static void share(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			HashMap<String, String> shareMap = new HashMap<>();

			// A missing shareType, or a missing field for the chosen type, throws JSONException
			// and is reported as a share failure without calling ShareSDK.
			int shareType = jsonObject.getInt("shareType");

            // Type 1 sends text, type 2 an image and type 4 a link; any other type sends an empty
            // map. For example, {"shareType":2,"title":"t","imagePath":"/a.png"} yields title and
            // imagePath.
            if (shareType == 1 ) { // text
                shareMap.put("title", jsonObject.getString("title"));
                shareMap.put("text", jsonObject.getString("text"));
            }else if(shareType == 2) { // pic
                shareMap.put("title", jsonObject.getString("title"));
                shareMap.put("imagePath", jsonObject.getString("imagePath"));
            } else if (shareType == 4) { // url
                shareMap.put("title", jsonObject.getString("title"));
                shareMap.put("text", jsonObject.getString("text"));
                // The same url is used for both titleURL and url.
                shareMap.put("titleURL", jsonObject.getString("url"));
                shareMap.put("url", jsonObject.getString("url"));
                shareMap.put("imagePath", jsonObject.getString("imagePath"));
            }

			ShareSDKUtils.share(shareMap, new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					System.out.println("Share Failed");
					onShareFailure();
				}

				@Override
				public void onComplete(Platform platform, int actionType, HashMap<String, Object> result) {
                    System.out.println("Share Succeed");
					onShareSuccess();
				}

				@Override
				public void onCancel(Platform platform, int action) {
					// A cancelled share is reported to native code as a failure.
					onShareFailure();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			onShareFailure();
		}
	}

	public static boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended after the encoded k= parameter of the deep link.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key));
		try {
			Cocos2dxHelper.getActivity().startActivity(intent);
			return true;
		} catch (Exception e) {
			// Returns false when no installed app handles the intent.
			return false;
		}
	}

	public static void endGame() {
		AppUtil.exitGameProcess(Cocos2dxHelper.getActivity());
	}

	/**
	 * Request codes that ImageCrop.onActivityResult matches for the picker and crop results.
	 */
	public static final int PHOTO_ZOOM = 1;
	public static final int PHOTO_RESULT = 2;

	/**
	 * Written by AppActivity.tryGetLocation; they remain 0 and "" when that lookup returned early.
	 */
	static double sLongitude = 0;
	static double sLatitude = 0;
	static String sProvince = "";
	static String sCity = "";

	/**
	 * Reports the stored values synchronously on the calling thread; no new lookup is made.
	 */
	public static void getLocation() {
		onGetLocation(sLongitude, sLatitude, sProvince, sCity);
	}

	/**
	 * On success the product id is passed as the payResult string, paired with true.
	 */
	public static void onPaySuccess(String strProductId) {
		onPayCallback(true, strProductId);
	}

	public static void onPayFaliure(String error) {
		onPayCallback(false, error);
	}

	/**
	 * Returns the loners_debug folder under the external storage root, with a trailing slash.
	 */
	public static String getLonersDebug() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/loners_debug/";
    }
}
