/*
 * Routes the game's account, billing, role-report, exit and lifecycle calls to MzGameCenter.
 * Outcomes go back through SyverelGame's static callbacks. JSON text from the game becomes a
 * Bundle that holds only the keys in PAY_KEYS or ROLE_KEYS before it reaches the channel. One
 * lazily made instance remembers the last login type, so switchAccount can sign in the same way
 * again. MzGameCenter refuses a login until both initWithApplcation and initWithActivity have run.
 */
package com.syverel.loners.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.gamecenter.sdk.MzGameCenter;
import com.syverel.loners.AppUtil;
import com.syverel.loners.GameConstants;
import com.syverel.loners.SyverelGame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the game's calls to the channel's game-centre SDK; results reach the scripts through
 * SyverelGame's callbacks.
 */
public class SDKManager {

    private static SDKManager sInstance = null;

    private static final String[] PAY_KEYS = {"orderId", "productId", "productName", "amount"};
    private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "serverId", "serverName"};

    /**
     * Set by login and reused by switchAccount. It is null until the first login.
     */
    private String mLoginType = null;

    /**
     * Creates the instance on first use. Later calls return that same instance.
     */
    public static SDKManager getInstance() {
        if (null == sInstance) {
            sInstance = new SDKManager();
        }
        return sInstance;
    }

    /**
     * 渠道SDK只在主进程初始化
     */
    public void initWithApplcation(Application app) {
        // Only the process named exactly after the package runs init. Another process of the app,
        // such as one named with a ":gcsdk" suffix, skips it.
        if (app.getPackageName().equals(AppUtil.getCurrentProcessName(app))) {
            MzGameCenter.init(app, GameConstants.MZ_GAME_ID, GameConstants.MZ_GAME_KEY);
        }
    }

    public void initWithActivity(Activity activity) {
        MzGameCenter.attach(activity);
    }

    public void login(final String loginType) {
        // Stored before the channel answers, so switchAccount repeats this type even when this
        // login fails.
        mLoginType = loginType;
        MzGameCenter.login(new MzGameCenter.Callback() {

            @Override
            public void onResult(int code, String message, Bundle data) {
                // Any code other than success, including a cancel, reaches onLoginFailure with no
                // reason attached.
                if (code != MzGameCenter.CODE_SUCCESS) {
                    SyverelGame.onLoginFailure();
                    return;
                }
                try {
                    JSONObject userInfo = new JSONObject();
                    // The uid and session from the channel's Bundle, plus the requested type,
                    // become one JSON object for the scripts, holding the keys uid, session and
                    // loginType.
                    userInfo.put("uid", data.getString("uid"));
                    userInfo.put("session", data.getString("session"));
                    userInfo.put("loginType", loginType);
                    SyverelGame.onLoginSuccess(userInfo.toString());
                } catch (JSONException e) {
                    SyverelGame.onLoginFailure();
                }
            }
        });
    }

    public void loginOut() {
        MzGameCenter.logout();
        SyverelGame.onLoginOut();
    }

    public void switchAccount() {
        // Signing out also tells the scripts onLoginOut. The new login then uses the last login's
        // type, which is null if there was no earlier login.
        loginOut();
        login(mLoginType);
    }

    public void pay(String payInfo) {
        Bundle order;
        try {
            // Text that is not a JSON object, or that lacks one of the four keys, stops here. The
            // parser's message goes to the scripts, and nothing reaches the channel.
            order = toBundle(payInfo, PAY_KEYS);
        } catch (JSONException e) {
            SyverelGame.onPayFaliure(e.getMessage());
            return;
        }
        // Read before paying because the success callback reports this product id, not anything
        // from the channel's reply.
        final String productId = order.getString("productId");
        MzGameCenter.pay(order, new MzGameCenter.Callback() {

            @Override
            public void onResult(int code, String message, Bundle data) {
                if (code == MzGameCenter.CODE_SUCCESS) {
                    SyverelGame.onPaySuccess(productId);
                } else {
                    // Every code other than success, whether cancel or failure, passes the
                    // channel's message on.
                    SyverelGame.onPayFaliure(message);
                }
            }
        });
    }

    public void createRole(String roleInfo) {
        reportRole(MzGameCenter.EVENT_CREATE_ROLE, roleInfo);
    }

    public void sendRoleInfo(String roleInfoJson) {
        reportRole(MzGameCenter.EVENT_UPDATE_ROLE, roleInfoJson);
    }

    public void enterGame(String info) {
        reportRole(MzGameCenter.EVENT_ENTER_GAME, info);
    }

    /**
     * Role text that fails to parse, or that lacks one of the five ROLE_KEYS, is only printed. The
     * scripts get no callback for it.
     */
    private void reportRole(String event, String roleJson) {
        try {
            MzGameCenter.submitRole(event, toBundle(roleJson, ROLE_KEYS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the listed keys, each as a string, so a numeric "roleLevel":12 is stored as
     * "12". A missing key throws JSONException, and extra keys are ignored.
     */
    private static Bundle toBundle(String json, String[] keys) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putString(key, jsonObject.getString(key));
        }
        return bundle;
    }

    /**
     * The player confirms leaving in the channel's dialog; only then the SDK's plugin process ends
     * and the scripts are told.
     */
    public void onGameExit(final Activity activity) {
        MzGameCenter.exit(activity, new MzGameCenter.Callback() {

            @Override
            public void onResult(int code, String message, Bundle data) {
                // A cancel leaves the game running and sends nothing to the scripts.
                if (code == MzGameCenter.CODE_SUCCESS) {
                    AppUtil.exitSdkPluginProcess(activity);
                    SyverelGame.onEndGame();
                }
            }
        });
    }

    /**
     * These methods forward each lifecycle event of the game screen to the channel unchanged, so
     * the channel follows the activity's state.
     */
    public void onResume(Activity activity) {
        MzGameCenter.onResume(activity);
    }

    public void onPause(Activity activity) {
        MzGameCenter.onPause(activity);
    }

    public void onStop(Activity activity) {
        MzGameCenter.onStop(activity);
    }

    public void onRestart(Activity activity) {
        MzGameCenter.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        MzGameCenter.onDestroy(activity);
    }

    public void onFinish(Activity activity) {
        MzGameCenter.onFinish(activity);
    }

    public void onNewIntent(Intent intent) {
        MzGameCenter.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MzGameCenter.onActivityResult(requestCode, resultCode, data);
    }
}
