/*
 * Stand-in for Umeng push (its package is served only as an AAR whose set-up calls the vendor's
 * servers): register answers with a device token made on the device.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static final PushAgent sInstance = new PushAgent();
    private static final String sDeviceToken = UUID.randomUUID().toString().replace("-", "");

    public static PushAgent getInstance(Context context) {
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(sDeviceToken);
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart");
    }
}
