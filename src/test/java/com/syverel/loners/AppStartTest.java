/*
 * Checks app start. LonersApp must set the channel up only in the main process and log one device
 * token. The launcher's activity, AppActivity, must start in sensor landscape with every SDK set
 * up. Each SDK's setup is read from the line it logs under its own tag.
 */
package com.syverel.loners;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartSetsTheChannelUpInTheMainProcessOnlyAndLogsTheDeviceToken() {
        assertTrue(app instanceof LonersApp);
        // Robolectric has already run the application's onCreate once before the test body, hence
        // one init line.
        assertEquals(asList("init gameId=YOUR_MZ_GAME_ID"), Game.log("MzGameCenter"));
        assertEquals(1, Game.log("device token ").size());
        // Makes the only listed process the ":gcsdk" one at this pid, so the current process name
        // no longer matches the package. The second onCreate must then skip init.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":gcsdk", Process.myPid(), null)));
        app.onCreate();
        assertEquals(1, Game.log("MzGameCenter").size());
    }

    @Test
    public void gameScreenStartsFromTheLauncherWithEachSdkSetUp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(SyverelGame.getLuaTraceback().startsWith("stack traceback"));
        assertEquals(asList("init AppActivity"), Game.log("GCloudVoice"));
        // Only the first MobClick line is checked, and it must carry both the key and the channel
        // name.
        assertEquals("init appKey=YOUR_UMENG_APP_KEY channel=iqiyi", Game.log("MobClick").get(0));
        assertEquals(asList("onAppStart"), Game.log("PushAgent"));
        assertEquals(asList("initSDK appKey=YOUR_SHARESDK_APP_KEY"), Game.log("ShareSDK"));
        // Entry 0 is the init line from app start, so attach comes second.
        assertEquals("attach", Game.log("MzGameCenter").get(1));
        assertEquals(asList("initCrashReport appId=YOUR_BUGLY_APP_ID"), Game.log("CrashReport"));
    }
}
