/*
 * Stand-in for the GCloud voice engine (not served): init only logs that the engine was set up.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return sInstance;
    }

    public int init(Context context, Activity activity) {
        Log.i("GCloudVoice", "init " + activity.getLocalClassName());
        return 0;
    }
}
