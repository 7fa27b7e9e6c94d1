/*
 * Stand-in for Bugly crash reporting (its package is served only as an AAR whose set-up calls the
 * vendor's servers): initCrashReport installs a handler for uncaught crashes that asks the
 * strategy's callback for its extra data, logs the report under tag "CrashReport", then passes the
 * crash on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {

    public static final int CRASHTYPE_JAVA_CRASH = 0;
    private static final String TAG = "CrashReport";
    private static UserStrategy sStrategy = null;

    public static class UserStrategy {
        private CrashHandleCallback mCallback = null;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            mCallback = callback;
        }
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "initCrashReport appId=" + appId);
        boolean installed = sStrategy != null;
        sStrategy = strategy;
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                String stack = Log.getStackTraceString(e);
                CrashHandleCallback callback = sStrategy.mCallback;
                Map<String, String> extra = callback == null ? null
                        : callback.onCrashHandleStart(CRASHTYPE_JAVA_CRASH, e.getClass().getName(), e.getMessage(), stack);
                Log.e(TAG, "crash in " + thread.getName() + ": " + stack + "extra: " + extra);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
