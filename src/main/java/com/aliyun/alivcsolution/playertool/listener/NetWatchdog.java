/*
 * Watches the network while a player page is shown. Between startWatch and stopWatch it listens
 * to connectivity broadcasts and compares each new state with the last one: Wi-Fi to mobile data
 * and back are reported to the NetChangeListener, losing the network to both listeners, and
 * getting it back to the NetConnectedListener.
 */
package com.aliyun.alivcsolution.playertool.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Every listener call happens inside onReceive of a receiver registered without a handler, so
 * callbacks arrive on the main thread, and only between startWatch and stopWatch.
 */
public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        /**
         * @param isReconnect true when the network came back after it had been lost
         */
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /**
     * NONE covers both cases: no active network at all, and an active network that is not yet
     * connected.
     */
    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;
    /**
     * Baseline for the next comparison; startWatch sets it, so the first broadcast is compared
     * with the state at start time rather than with NONE.
     */
    private int lastState = NONE;
    private boolean watching = false;

    /**
     * Reads the current state fresh instead of using the intent's extras, so repeated broadcasts
     * for an unchanged state produce no callbacks.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            onNetworkChanged(currentState());
        }
    };

    public NetWatchdog(Context context) {
        // Keeps the application context, so the registered receiver does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    public void startWatch() {
        // Without this guard a second startWatch would register the same receiver twice and reset
        // the baseline.
        if (watching) {
            return;
        }
        watching = true;
        // The snapshot is taken before registering, so a broadcast that arrives at once with the
        // same state triggers nothing.
        lastState = currentState();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so an unpaired stopWatch must return here.
        if (!watching) {
            return;
        }
        watching = false;
        context.unregisterReceiver(receiver);
    }

    private int currentState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than Wi-Fi, such as ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    private void onNetworkChanged(int state) {
        int previous = lastState;
        // The baseline always moves to the newest state, even when no callback follows.
        lastState = state;
        if (state == previous) {
            return;
        }
        // Losing the network notifies both listeners, then returns so onReNetConnected is not also
        // called.
        if (state == NONE) {
            if (netChangeListener != null) {
                netChangeListener.onNetDisconnected();
            }
            if (netConnectedListener != null) {
                netConnectedListener.onNetUnConnected();
            }
            return;
        }
        // Example: WIFI to MOBILE calls onWifiTo4G and then onReNetConnected(false); NONE to WIFI
        // calls only onReNetConnected(true).
        if (previous == WIFI && state == MOBILE) {
            if (netChangeListener != null) {
                netChangeListener.onWifiTo4G();
            }
        } else if (previous == MOBILE && state == WIFI) {
            if (netChangeListener != null) {
                netChangeListener.on4GToWifi();
            }
        }
        if (netConnectedListener != null) {
            // Starting with no network leaves lastState at NONE, so the first connection after
            // startWatch is also reported as a reconnect.
            netConnectedListener.onReNetConnected(previous == NONE);
        }
    }
}
