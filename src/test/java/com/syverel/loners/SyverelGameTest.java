/*
 * Checks the SyverelGame bridges that start other screens or end the app: picking, cropping and
 * copying a photo, opening a URL, joining a QQ group and ending the game, plus two helpers.
 * Started activities and their results are driven through the ShadowActivity of the screen that
 * Game.start returns. Callbacks to the scripts are read from the "lua" log.
 */
package com.syverel.loners;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SyverelGameTest {

    @Test
    public void openPhotoPicksCropsAndCopiesThePictureOrReportsCancel() throws Exception {
        AppActivity activity = Game.start();
        ShadowActivity screen = shadowOf(activity);
        SyverelGame.openPhoto(200);
        // Answering the first pick with a cancel must report onImagePickerCancel.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        SyverelGame.openPhoto(200);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked image must lead to a crop request. Its outputX is the size passed to openPhoto,
        // and its output is ___head.jpg on external storage.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(200, crop.getIntExtra("outputX", 0));
        File cropped = new File(Environment.getExternalStorageDirectory(), "___head.jpg");
        assertEquals(Uri.fromFile(cropped), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Nothing runs the crop, so the test creates the cropped file itself.
        new FileOutputStream(cropped).close();
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        File copy = new File(activity.getFilesDir(), "___head.jpg");
        // The crop result must move the file into the app's files folder, leaving the copy there
        // and removing the original.
        assertTrue(copy.exists() && !cropped.exists());
        // The same crop result, sent again, finds no cropped file and is expected to report
        // cancel.
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(asList("onImagePickerCancel()", "onImagePickerOK(" + copy + ")", "onImagePickerCancel()"), Game.log("lua"));
    }

    @Test
    public void openUrlAndJoinQQGroupStartTheirIntents() {
        AppActivity activity = Game.start();
        SyverelGame.openUrl("http://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://example.com/news", view.getAction() + " " + view.getDataString());
        // The call returns true once an activity is started. Its data must end with the
        // URL-encoded "&k=k42".
        assertTrue(SyverelGame.joinQQGroup("k42"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dk42"));
        // With checkActivities(true), starting an activity that nothing resolves throws, so the
        // next call returns false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(SyverelGame.joinQQGroup("k42"));
    }

    @Test
    public void endGameFinishesKillsTheAppsProcessesAndExits() {
        AppActivity activity = Game.start();
        String pkg = activity.getPackageName();
        // Two processes of the app: the one named after the package at pid 4101, and the ":gcsdk"
        // one at 4102.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(asList(
                new ActivityManager.RunningAppProcessInfo(pkg, 4101, null),
                new ActivityManager.RunningAppProcessInfo(pkg + ":gcsdk", 4102, null)));
        final int[] exit = {-1};
        // This manager allows everything except System.exit. For exit it records the status and
        // throws instead, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SyverelGame.endGame();
        } finally {
            // The manager is removed whatever endGame throws, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        // Only the process named after the package may be killed, and the ":gcsdk" one must
        // survive.
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(4101) && !ShadowProcess.wasKilled(4102));
        assertEquals(0, exit[0]);
    }

    @Test
    public void debugFolderAndParentPid() {
        assertEquals(Environment.getExternalStorageDirectory() + "/loners_debug/", SyverelGame.getLonersDebug());
        // -1 is expected as the parent pid for the test's own process.
        assertEquals(-1, AppUtil.getPPid(Process.myPid()));
    }
}
