package reporter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the client of the crash and performance reporting service, which can't be had here.
 * It keeps what the plug-in hands it and logs each report as one line in place of the upload.
 */
public class BuglyReporter {
    private static final String TAG = "BuglyReporter";

    public interface ServerConfigListener {
        void onServerConfigUpdated();
    }

    private Context context;
    private HashMap options;
    private String userId;
    private String netType;
    private final List<String> pageActions = new ArrayList<>();

    /**
     * Keeps the context and the options, then tells the listener that the configuration has come.
     */
    public void init(Context context, HashMap options, ServerConfigListener listener) {
        this.context = context;
        this.options = options;
        Log.i(TAG, "init " + JSONObject.wrap(options));
        if (listener != null) {
            listener.onServerConfigUpdated();
        }
    }

    /**
     * The options given to init and the user id asked for, as JSON.
     */
    public String getConfigJson(String userId) {
        JSONObject config = new JSONObject(options == null ? new HashMap() : options);
        try {
            config.put("userId", userId);
        } catch (JSONException e) {
            Log.e(TAG, "getConfigJson: " + e.getMessage());
        }
        return config.toString();
    }

    public void updateUserId(String userId) {
        this.userId = userId;
    }

    public void updateNetType(String netType) {
        this.netType = netType;
    }

    public void addPageAction(String action) {
        pageActions.add(action);
    }

    public void reportException(HashMap details) {
        report("exception", details);
    }

    public void reportDau(HashMap details) {
        report("dau", details);
    }

    public void reportLaunchMetric(HashMap details) {
        report("launch_metric", details);
    }

    public void reportLooperMetric(HashMap details) {
        report("looper_metric", details);
    }

    public void reportJankStack(HashMap details) {
        report("jank_stack", details);
    }

    private void report(String kind, HashMap details) {
        JSONObject record = new JSONObject();
        try {
            record.put("kind", kind);
            record.put("details", JSONObject.wrap(details));
            record.put("userId", userId);
            record.put("netType", netType);
            record.put("pageActions", new JSONArray(pageActions));
        } catch (JSONException e) {
            Log.e(TAG, "report: " + e.getMessage());
        }
        Log.i(TAG, "report " + record);
    }
}
