/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): onCreate loads the
 * native libraries through onLoadNativeLibraries() and makes the activity known to Cocos2dxHelper;
 * onResume logs the requested orientation; activity results go to the listeners added with
 * Cocos2dxHelper.addOnActivityResultListener.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager.OnActivityResultListener;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    public static Context getContext() {
        return Cocos2dxHelper.getActivity();
    }

    protected void onLoadNativeLibraries() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        Cocos2dxHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Cocos2dxActivity", "onResume() requestedOrientation=" + getRequestedOrientation());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
