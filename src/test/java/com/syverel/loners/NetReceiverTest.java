/*
 * Checks that NetReceiver's stored type follows connectivity broadcasts while AppActivity is
 * resumed. It also checks that the type stops following them once the activity pauses.
 */
package com.syverel.loners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theNetworkTypeFollowsTheActiveNetworkWhileTheScreenIsResumed() {
        setActive(ConnectivityManager.TYPE_WIFI);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("wifi", NetReceiver.getNetworkType());
        setActive(ConnectivityManager.TYPE_MOBILE);
        assertEquals("mobile", NetReceiver.getNetworkType());
        // A negative type sets no active network, which maps to "none".
        setActive(-1);
        assertEquals("none", NetReceiver.getNetworkType());
        controller.pause();
        setActive(ConnectivityManager.TYPE_WIFI);
        // After pause, no receiver handles the Wi-Fi broadcast, so the value stays "none".
        assertEquals("none", NetReceiver.getNetworkType());
    }

    private void setActive(int type) {
        // Builds a connected NetworkInfo of the given type, or null for a negative type.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper. Idling the looper runs onReceive
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
