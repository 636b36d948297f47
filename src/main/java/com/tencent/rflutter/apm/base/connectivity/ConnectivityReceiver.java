/*
 * Bridges Android connectivity changes to a Flutter event stream as network-type strings. On API
 * 24 and above, onListen registers a default-network callback that posts the current type when a
 * network becomes available and "none" when it is lost. Older versions register this object as a
 * broadcast receiver for the connectivity action, and onReceive sends the type. onCancel undoes
 * whichever registration the running API level uses and swallows any failure.
 */
package com.tencent.rflutter.apm.base.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

public class ConnectivityReceiver extends BroadcastReceiver implements EventChannel.StreamHandler {

    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private final Context context;
    private final Handler mainHandler;
    private EventChannel.EventSink events;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public ConnectivityReceiver(Context context) {
        this.context = context;
        // Network callbacks arrive on a system thread, so events are posted to the main looper,
        // where the EventSink must be used.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void sendEvent(final String type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // events is assigned in onListen before the callback is registered, so it is set
                // when these posts run.
                events.success(type);
            }
        });
    }

    @Override
    public void onCancel(Object arguments) {
        try {
            // This branch must match the one taken in onListen, because unregistering a receiver
            // that was never registered throws, which the catch below absorbs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    // Cleared so that a second onCancel skips the unregister call.
                    networkCallback = null;
                }
            } else {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.events = events;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    sendEvent(ConnectivityUtils.getNetWorkType(context));
                }

                @Override
                public void onLost(Network network) {
                    sendEvent("none");
                }
            };
            // Tracks only the system default network, not every network the device can reach.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            IntentFilter filter = new IntentFilter(CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are delivered on the main thread, so unlike the network callbacks this path
        // calls the sink directly; the null check skips broadcasts that arrive before a sink
        // exists.
        if (events != null) {
            String type = ConnectivityUtils.getNetWorkType(context);
            events.success(type);
        }
    }
}
