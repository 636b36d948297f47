/*
 * Gathers device facts into two plain holder objects. getDeviceInfo reads build constants and
 * display metrics, and getDeviceStatus reads memory and battery from system services when it is
 * called. Each holder's toMap copies its public fields into a new string-keyed map, so callers get
 * a snapshot that later reads do not change.
 */
package com.tencent.rflutter.apm.base.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the device's fixed facts and its state now.
 */
public class DeviceUtils {

    public static DeviceInfo getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.density = metrics.density;
        return info;
    }

    public static DeviceStatus getDeviceStatus(Context context) {
        // getMemoryInfo fills this object in place; totalMem and availMem are in bytes.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        DeviceStatus status = new DeviceStatus();
        status.totalMemory = memoryInfo.totalMem;
        status.availableMemory = memoryInfo.availMem;
        status.lowMemory = memoryInfo.lowMemory;
        // The capacity property is the remaining charge as a percentage.
        status.batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return status;
    }

    public static class DeviceInfo {
        public String brand;
        public String model;
        public String osVersion;
        public int sdkInt;
        public int screenWidth;
        public int screenHeight;
        public float density;

        /**
         * Values are boxed from the field types, so sdkInt and the screen sizes arrive as Integer
         * and density as Float; callers comparing entries must use those types.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("brand", brand);
            map.put("model", model);
            map.put("osVersion", osVersion);
            map.put("sdkInt", sdkInt);
            map.put("screenWidth", screenWidth);
            map.put("screenHeight", screenHeight);
            map.put("density", density);
            return map;
        }
    }

    public static class DeviceStatus {
        public long totalMemory;
        public long availableMemory;
        public boolean lowMemory;
        public int batteryLevel;

        /**
         * The memory fields box to Long, not Integer, so 4000 bytes read back as 4000L; lowMemory
         * boxes to Boolean.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("totalMemory", totalMemory);
            map.put("availableMemory", availableMemory);
            map.put("lowMemory", lowMemory);
            map.put("batteryLevel", batteryLevel);
            return map;
        }
    }
}
