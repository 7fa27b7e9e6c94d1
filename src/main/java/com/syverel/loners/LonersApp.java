/*
 * The Application subclass. On process start it hands itself to SDKManager and then registers for
 * Umeng push with debug mode off. A successful registration logs the device token, and a failure
 * is ignored.
 */
package com.syverel.loners;

import android.app.Application;
import android.util.Log;

import com.syverel.loners.sdk.SDKManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class LonersApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs before any activity is created, so SDKManager receives the
        // application before AppActivity calls initWithActivity.
        SDKManager.getInstance().initWithApplcation(LonersApp.this);
        initPushSDK();
    }

    private void initPushSDK() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.d("device token ", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }
}
