/*
 * Hosts the Cocos2d-x game and wires it to the device and the third-party SDKs. It loads the
 * native libraries first. onCreate then locks landscape, starts voice, analytics and push, and
 * records the Wi-Fi IP and a last-known location into static fields that game code reads later.
 * After that it initialises sharing, the channel SDK and crash reporting. Lifecycle callbacks are
 * forwarded to the SDKManager singleton. A connectivity receiver exists only between onResume and
 * onPause. Crash reports carry the Lua traceback fetched from native code.
 */
package com.syverel.loners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import cn.sharesdk.ShareSDKUtils;

import com.syverel.loners.sdk.SDKManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Non-null only while a receiver is registered; registerNetReceiver and unregisterNetReceiver
     * keep the field and the registration in step.
     */
    private BroadcastReceiver mNetReceiver = null;

    @Override
    protected void onLoadNativeLibraries() {
        // The three libraries share one try block, so a failure while loading one stops the ones
        // after it from loading.
        try {
            System.loadLibrary("Bugly");
            System.loadLibrary("GCloudVoice");
            System.loadLibrary("cocos2dlua");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set to landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Audio sound init
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

        // Umeng
        MobClickCppHelper.init(this, getString(R.string.umeng_key), "iqiyi");
        PushAgent.getInstance(getContext()).onAppStart();

        // Captured once per onCreate; getLocalIpAddress returns this value and does not re-query
        // Wi-Fi.
        hostIpAddress = getHostIpAddress();
        // On success this fills SyverelGame's static location fields; on any early return they
        // keep their defaults.
        tryGetLocation();

        NetReceiver.tryGetNetworkType(this);

        // Share, channel SDK and crash reporting are initialised in this order, after the location
        // lookup has run.
        initShareSDK();
        initChannelSDK();
        initCrashReport();
    }

    private void initChannelSDK() {
        //初始化渠道SDK
        SDKManager.getInstance().initWithActivity(AppActivity.this);
    }

    private void initShareSDK() {
        ShareSDKUtils.initSDK();
    }

    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());

        // The callback runs when a crash is handled. The map attaches the current Lua traceback
        // under the key "lua_traceback". Returning null from the second method adds no binary
        // data.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("lua_traceback", SyverelGame.getLuaTraceback());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                return null;
            }
        });

        // The false argument turns off Bugly debug mode; the strategy carries the callback above.
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), false, strategy);
    }

    @Override
    protected void onDestroy() {
        SDKManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterNetReceiver in onPause, so connectivity broadcasts are received
        // only while the activity is resumed.
        registerNetReceiver();

        MobClickCppHelper.onResume(this);
        SDKManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The receiver is removed before SDKManager and the superclass pause.
        unregisterNetReceiver();

        SDKManager.getInstance().onPause(this);
        MobClickCppHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKManager.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void finish() {
        SDKManager.getInstance().onFinish(this);
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return (ip & 0xff)
                + "." + (ip >> 8 & 0xff)
                + "." + (ip >> 16 & 0xff)
                + "." + (ip >> 24 & 0xff);
    }

    static String hostIpAddress = "0.0.0.0";

    public static String getLocalIpAddress() {
        return hostIpAddress;
    }

    public void registerNetReceiver() {
        // Without this, a second onResume would leave the earlier receiver registered as well as
        // the new one.
        unregisterNetReceiver(); // make sure only one instance

        mNetReceiver = new NetReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, filter);
    }

    public void unregisterNetReceiver() {
        if (null != mNetReceiver) {
            unregisterReceiver(mNetReceiver);
            // Clearing the field makes a repeated call a no-op; unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            mNetReceiver = null;
        }
    }

    /**
     * Each missing piece (no service, no enabled provider, no cached fix, no address) returns
     * early and leaves the SyverelGame location fields unchanged.
     */
    private void tryGetLocation() {
        try {
            // 获取位置管理服务
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }

            // 获取GPS或网络定位定位最后有效信息
            List<String> providerList = locationManager.getProviders(true);
            if (providerList == null) {
                return;
            }

            String provider = null;
            // GPS is preferred; the network provider is used only when GPS is not enabled.
            if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider == null) {
                return;
            }

            // Only the cached last fix is read and no new fix is requested, so the result may be
            // old or null.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                return;
            }

            // 获取地理信息
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            // 通过经纬度获取解析国家地址
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList == null || addressList.size() <= 0) {
                return;
            }

            Address address = addressList.get(0);
            String state = address.getAdminArea();
            // When the address has no locality, the admin area doubles as the city; for example,
            // both fields get the same province name.
            String city = address.getLocality() == null ? state : address.getLocality();

            // The four fields are written together, and only after geocoding returned an address.
            SyverelGame.sLongitude = longitude;
            SyverelGame.sLatitude = latitude;
            SyverelGame.sProvince = state;
            SyverelGame.sCity = city;
        } catch (IOException e) {
            // Geocoder I/O failures are only logged, so the location fields keep their defaults.
            e.printStackTrace();
        }
    }
}
