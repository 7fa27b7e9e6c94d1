/*
 * Stand-in for the channel's game-centre SDK, a sign-in and billing service that is not rebuilt
 * here. Sign-in needs init and the game activity, and answers with a user id made on the device and
 * a new session token; billing answers unpaid unless a test sets it to pay; exit asks the player to
 * confirm in a dialog; role reports and the game screen's lifecycle are logged under tag
 * "MzGameCenter".
 */
package com.meizu.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class MzGameCenter {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_FAILED = 2;

    public static final String EVENT_CREATE_ROLE = "createRole";
    public static final String EVENT_UPDATE_ROLE = "updateRole";
    public static final String EVENT_ENTER_GAME = "enterGame";

    private static final String TAG = "MzGameCenter";
    private static String sGameId = null;
    private static Activity sActivity = null;
    private static String sUid = null;
    private static boolean sPayEnabled = false;

    public interface Callback {
        void onResult(int code, String message, Bundle data);
    }

    public static void init(Context context, String gameId, String gameKey) {
        sGameId = gameId;
        Log.i(TAG, "init gameId=" + gameId);
    }

    public static void attach(Activity activity) {
        sActivity = activity;
        follow("attach");
    }

    public static void login(Callback callback) {
        if (sGameId == null || sActivity == null) {
            callback.onResult(CODE_FAILED, "not initialised", null);
            return;
        }
        if (sUid == null) {
            sUid = Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 34);
        }
        Bundle user = new Bundle();
        user.putString("uid", sUid);
        user.putString("session", UUID.randomUUID().toString());
        callback.onResult(CODE_SUCCESS, null, user);
    }

    public static void logout() {
        follow("logout");
    }

    /** For tests only: the stand-in answers unpaid until a test sets this. */
    public static void setPayEnabled(boolean enabled) {
        sPayEnabled = enabled;
    }

    public static void pay(Bundle order, Callback callback) {
        follow("pay " + order);
        if (sPayEnabled) {
            callback.onResult(CODE_SUCCESS, null, order);
        } else {
            callback.onResult(CODE_FAILED, "unpaid: billing is not available", null);
        }
    }

    public static void submitRole(String event, Bundle role) {
        follow(event + " " + role);
    }

    public static void exit(Activity activity, final Callback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(which == DialogInterface.BUTTON_POSITIVE ? CODE_SUCCESS : CODE_CANCEL, null, null);
            }
        };
        new AlertDialog.Builder(activity).setMessage("Leave the game?")
                .setPositiveButton(android.R.string.ok, answer)
                .setNegativeButton(android.R.string.cancel, answer)
                .show();
    }

    public static void onResume(Activity activity) {
        follow("onResume");
    }

    public static void onPause(Activity activity) {
        follow("onPause");
    }

    public static void onStop(Activity activity) {
        follow("onStop");
    }

    public static void onRestart(Activity activity) {
        follow("onRestart");
    }

    public static void onDestroy(Activity activity) {
        follow("onDestroy");
    }

    public static void onFinish(Activity activity) {
        follow("onFinish");
    }

    public static void onNewIntent(Intent intent) {
        follow("onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        follow("onActivityResult " + requestCode + " " + resultCode);
    }

    private static void follow(String event) {
        Log.i(TAG, event);
    }
}
