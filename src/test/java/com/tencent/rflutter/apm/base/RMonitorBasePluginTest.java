/*
 * Exercises the base plug-in's two channels on a running MainActivity: method calls on the base
 * channel for app, device and network facts, and the stream of network events on the connectivity
 * channel. Device status is set through Robolectric shadows first, so the expected values are
 * known.
 */
package com.tencent.rflutter.apm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.pelvatra.qzai.MainActivity;
import com.pelvatra.qzai.Start;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RMonitorBasePluginTest {
    private static final String BASE = "com.tencent.rflutter.apm/base";
    private static final String CONNECTIVITY = "com.tencent.rflutter.apm/connectivity";
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Start.launch().get();
    }

    @Test
    public void appInfoIsTheRunningApp() {
        // Expects the app's own name, package, version name and version code, with the process
        // named after the package.
        Map<?, ?> info = (Map<?, ?>) Start.call(activity, BASE, "getAppInfo", null).value;
        assertEquals("QZAI", info.get("appName"));
        assertEquals("com.pelvatra.qzai", info.get("bundleId"));
        assertEquals("1.0.0", info.get("appVersion"));
        assertEquals(1, info.get("appVersionCode"));
        assertEquals("com.pelvatra.qzai", info.get("processName"));
    }

    @Test
    public void deviceInfoAndStatusAreReadFromTheDevice() {
        Map<?, ?> info = (Map<?, ?>) Start.call(activity, BASE, "getDeviceInfo", null).value;
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.get("screenWidth"));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1500;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        Map<?, ?> status = (Map<?, ?>) Start.call(activity, BASE, "getDeviceStatus", null).value;
        // Memory comes back as Long because DeviceStatus boxes its long fields; battery comes back
        // as an Integer.
        assertEquals(4000L, status.get("totalMemory"));
        assertEquals(1500L, status.get("availableMemory"));
        assertEquals(42, status.get("batteryLevel"));
    }

    @Test
    public void attachedOnceMainActivityIs() {
        // True once launch has attached MainActivity to the engine's plug-ins.
        assertEquals(true, Start.call(activity, BASE, "isAttachToContainer", null).value);
    }

    @Test
    public void checkConnectivityRepliesTheNetworkType() {
        // Start.network sets the active network, which checkConnectivity is expected to report as
        // wifi and then none.
        Start.network("wifi");
        assertEquals("wifi", Start.call(activity, BASE, "checkConnectivity", null).value);
        Start.network("none");
        assertEquals("none", Start.call(activity, BASE, "checkConnectivity", null).value);
    }

    @Test
    public void connectivityEventsFlowBetweenListenAndCancel() {
        List<String> dart = Start.dartSide(activity);
        // Events reach Dart only while listening: the three changes after listen arrive in order
        // with the method event, and the wifi after cancel does not.
        Start.call(activity, CONNECTIVITY, "listen", null);
        Start.network("wifi");
        Start.network("none");
        Start.network("mobile");
        Start.call(activity, CONNECTIVITY, "cancel", null);
        Start.network("wifi");
        assertEquals(List.of(CONNECTIVITY + " event wifi", CONNECTIVITY + " event none", CONNECTIVITY + " event mobile"), dart);
    }

    @Test
    public void unknownMethodGetsNoReply() {
        // The base channel has a handler, so an unknown method gets no answer at all, unlike a
        // channel without a handler, which the messenger answers with not implemented.
        assertTrue(!Start.call(activity, BASE, "getBattery", null).replied);
    }
}
