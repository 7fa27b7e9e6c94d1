/*
 * Drives AppActivity under Robolectric and checks what it passes on. It covers lifecycle events
 * logged under the "MzGameCenter" tag, the single connectivity receiver registered on resume, and
 * the Wi-Fi address and geocoded location reported to the scripts. It also covers the crash report
 * for an uncaught exception. Device services are set through Robolectric shadows before
 * Game.start, because the activity reads them when it is created.
 */
package com.syverel.loners;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lifecycleReachesTheChannelAndResumeRegistersOneNetworkReceiver() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup().resume();
        // setup already resumes the activity once, and resume runs it again. Exactly one
        // CONNECTIVITY_ACTION receiver must exist after both.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.get().finish();
        controller.pause().stop().destroy();
        // The init entry comes from app start, before the activity exists. "onResume" appears
        // twice because of setup plus the extra resume, and -1 is Activity.RESULT_OK.
        assertEquals(asList("init gameId=YOUR_MZ_GAME_ID", "attach", "onResume", "onResume", "onPause", "onStop",
                "onRestart", "onResume", "onNewIntent Intent { act=again }", "onActivityResult 7 -1", "onFinish",
                "onPause", "onStop", "onDestroy"), Game.log("MzGameCenter"));
    }

    @Test
    public void wifiAddressAndGeocodedLocationAreCapturedAtCreation() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.203"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        locate(LocationManager.NETWORK_PROVIDER, 1);
        // Both fixes share longitude 120.15, and the expected latitude 30.25 belongs to the GPS
        // fix. So the GPS fix, not the network one at latitude 1, is the one reported.
        locate(LocationManager.GPS_PROVIDER, 30.25);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("Zhejiang");
        address.setLocality("Hangzhou");
        // GeocoderShadow answers every Geocoder with this list.
        GeocoderShadow.sAddresses = asList(address);

        Game.start();
        SyverelGame.getLocation();
        assertEquals("192.168.1.203", AppActivity.getLocalIpAddress());
        // With no locality, the expected city falls back to the province, "Zhejiang".
        address.setLocality(null);
        Game.start();
        SyverelGame.getLocation();
        // With no address list at all, the expected third line simply repeats the second.
        GeocoderShadow.sAddresses = null;
        Game.start();
        SyverelGame.getLocation();
        assertEquals(asList("onGetLocation(120.15, 30.25, Zhejiang, Hangzhou)", "onGetLocation(120.15, 30.25, Zhejiang, Zhejiang)",
                "onGetLocation(120.15, 30.25, Zhejiang, Zhejiang)"), Game.log("lua"));
    }

    @Test
    public void anUncaughtCrashIsReportedWithTheLuaTraceback() throws Exception {
        Game.start();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        thread.start();
        thread.join();
        // Entry 0 under this tag is the init line written at start, so the report is entry 1.
        String report = Game.log("CrashReport").get(1);
        assertTrue(report, report.contains("IllegalStateException: boom"));
        // The report must end with the traceback string that SyverelGame returns when checked.
        assertTrue(report, report.endsWith("extra: {lua_traceback=" + SyverelGame.getLuaTraceback() + "}"));
    }

    /**
     * Enables the provider and sets its last known fix to longitude 120.15 at the given latitude.
     */
    private void locate(String provider, double latitude) {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(provider);
        location.setLongitude(120.15);
        location.setLatitude(latitude);
        shadowOf(locations).setProviderEnabled(provider, true);
        shadowOf(locations).setLastKnownLocation(provider, location);
    }
}
