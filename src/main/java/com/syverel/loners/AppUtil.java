/*
 * Provides process helpers built on ActivityManager's running-process list.
 * getRunningProcessIterator returns null for a null or empty list, and every caller checks for
 * null. The helpers look up the current process name and read the parent pid through the
 * reflective method getParentPid. They also handle shutdown. exitGameProcess finishes the
 * activity, kills every process named exactly like the package and exits the VM.
 * exitSdkPluginProcess kills only the ":gcsdk" process.
 */
package com.syverel.loners;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUtil {

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Stays null when no listed process has this process's pid.
        String result = null;
        Iterator<RunningAppProcessInfo> iter = getRunningProcessIterator(context);
        if (iter != null) {
            while (iter.hasNext()) {
                RunningAppProcessInfo appProc = iter.next();
                if (appProc.pid == Process.myPid()) {
                    result = appProc.processName;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取父进程
     */
    public static int getPPid(int pid) {
        // Remains -1 when the reflective lookup or call throws.
        int result = -1;
        try {
            Method method = Process.class.getDeclaredMethod("getParentPid", Integer.TYPE);
            // A null receiver is passed because getParentPid is invoked as a static method.
            result = (Integer) method.invoke(null, pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 结束进程
     */
    public static void exitGameProcess(Activity context) {
        try {
            // The pids are collected before finishing the activity, so the list reflects the
            // processes running at the moment of the call.
            ArrayList<Integer> pidList = new ArrayList<>();

            Iterator<RunningAppProcessInfo> iter = getRunningProcessIterator(context);
            if (iter != null) {
                String pkgname = context.getPackageName();
                while (iter.hasNext()) {
                    RunningAppProcessInfo appProc = iter.next();
                    // Only the exact package name matches, so processes with a ":suffix" name are
                    // not collected.
                    if (appProc.processName.equals(pkgname)) {
                        pidList.add(appProc.pid);
                    }
                }
            }

            if (!context.isFinishing()) {
                context.finish();
            }

            for (int pid : pidList) {
                // A pid of 0 is skipped and never passed to killProcess.
                if (pid == 0) {
                    continue;
                }
                Process.killProcess(pid);
            }
            // Ends the current process if it is still running after the kills.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束SDK插件进程
     */
    public static void exitSdkPluginProcess(Context context) {
        try {
            // A pid of 0 means no ":gcsdk" process was found, and nothing is killed.
            int pid = 0;
            Iterator<RunningAppProcessInfo> iter = getRunningProcessIterator(context);
            if (iter != null) {
                String pkgname = context.getPackageName();
                while (iter.hasNext()) {
                    RunningAppProcessInfo appProc = iter.next();
                    if (appProc.processName.equals(pkgname + ":gcsdk")) {
                        pid = appProc.pid;
                        break;
                    }
                }
            }
            if (pid != 0) {
                Process.killProcess(pid);
            }
        } catch (Exception e) {

        }
    }

    private static Iterator<RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        Iterator<RunningAppProcessInfo> result = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        // Returns null instead of an empty iterator, so callers must check for null.
        if (null != procList && !procList.isEmpty()) {
            result = procList.iterator();
        }
        return result;
    }
}
