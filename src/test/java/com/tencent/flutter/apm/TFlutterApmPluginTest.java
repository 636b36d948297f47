/*
 * Exercises the APM plug-in's tflutter_apm channel on a running MainActivity: init and config, the
 * report calls, display and timing queries, and the answer to an unknown method. Reports are
 * checked through the log, where each one is expected under the tag BuglyReporter as the word
 * report followed by a JSON object.
 */
package com.tencent.flutter.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.WindowManager;

import com.pelvatra.qzai.MainActivity;
import com.pelvatra.qzai.Start;
import com.tencent.flutter.apm.launch.FlutterLaunchMonitor;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TFlutterApmPluginTest {
    private static final String CHANNEL = "tflutter_apm";
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Start.launch().get();
    }

    private static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * The latest line under that tag, which is the report of the call just made.
     */
    private static String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BuglyReporter");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initRepliesOneAndTellsDartOfConfig3000msLater() {
        List<String> dart = Start.dartSide(activity);
        assertEquals(1, Start.call(activity, CHANNEL, "init_with_option", map("appId", "a1")).value);
        // The config update must wait exactly 3000 ms: nothing arrives at 2999 ms, and one message
        // with null arguments arrives at 3000.
        Start.idle(2999);
        assertTrue(dart.isEmpty());
        Start.idle(1);
        assertEquals(List.of("tflutter_apm on_server_config_updated null"), dart);
    }

    @Test
    public void configJsonHoldsOptionsAndUserId() throws Exception {
        Start.call(activity, CHANNEL, "init_with_option", map("appId", "a1"));
        // The config JSON is expected to merge the options given at init with the userId passed to
        // this call.
        JSONObject config = new JSONObject((String) Start.call(activity, CHANNEL, "get_config_json", map("userId", "u9")).value);
        assertEquals("a1", config.getString("appId"));
        assertEquals("u9", config.getString("userId"));
    }

    @Test
    public void reportsCarryDetailsUserNetTypeAndPages() throws Exception {
        Start.call(activity, CHANNEL, "update_userid", map("userId", "u1"));
        Start.call(activity, CHANNEL, "update_nettype", map("netType", "wifi"));
        Start.call(activity, CHANNEL, "add_page_action", map("pageAction", "home"));
        // Each pair is a method and the kind it should log, which is the method name without its
        // report_ prefix.
        String[][] kinds = {{"report_exception", "exception"}, {"report_dau", "dau"}, {"report_launch_metric", "launch_metric"},
                {"report_looper_metric", "looper_metric"}, {"report_jank_stack", "jank_stack"}};
        for (String[] kind : kinds) {
            Start.call(activity, CHANNEL, kind[0], map("cost", 12));
            // Strips the report prefix. Each report should carry the call's arguments as details,
            // plus the user, network type and page actions set earlier.
            JSONObject report = new JSONObject(lastReport().substring("report ".length()));
            assertEquals(kind[1], report.getString("kind"));
            assertEquals(12, report.getJSONObject("details").getInt("cost"));
            assertEquals("u1", report.getString("userId"));
            assertEquals("wifi", report.getString("netType"));
            assertEquals("home", report.getJSONArray("pageActions").getString(0));
        }
    }

    @Test
    public void refreshRateIsTheDisplays() {
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The reply is compared as a boxed float with the default display's rate.
        assertEquals(windowManager.getDefaultDisplay().getRefreshRate(), Start.call(activity, CHANNEL, "get_display_refresh_rate", null).value);
    }

    @Test
    public void enterTimestampIsTheRecordedUptime() {
        // Moves the clock 500 ms first, so a timestamp taken at launch rather than at
        // onEnterFlutter would fail.
        Start.idle(500);
        FlutterLaunchMonitor.onEnterFlutter();
        assertEquals(SystemClock.uptimeMillis(), Start.call(activity, CHANNEL, "get_last_enter_flutter_timestamp", null).value);
    }

    @Test
    public void otherMethodIsNotImplemented() {
        assertTrue(Start.call(activity, CHANNEL, "report_memory", null).notImplemented);
    }
}
