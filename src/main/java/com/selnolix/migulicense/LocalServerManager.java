/*
 * Binds on demand to an outside LocalServer service and hands its binder to callers.
 * getLocalServer starts a bind when none is in progress, then spins until a connection callback
 * clears connecting or 3000 ms pass, and returns null on timeout. The connection callbacks,
 * getLocalServer and free share localServer and connecting, and free unbinds so that a later call
 * binds afresh.
 */
package com.selnolix.migulicense;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnolix.localserver.service.aidl.LocalServer;

public class LocalServerManager {
    private Context mContext;
    /**
     * True from the bind request until either connection callback runs or free clears it;
     * getLocalServer spins on this flag.
     */
    private volatile boolean connecting = false;
    private LocalServer localServer;

    private static final int CONNECTION_TIMEOUT = 3000; // ms

    private static LocalServerManager mLocalServerManager;

    private LocalServerManager(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first Context it is given and ignores later ones; the callers here pass the
     * application context.
     */
    public static LocalServerManager getInstance(Context context) {
        if (mLocalServerManager == null) {
            mLocalServerManager = new LocalServerManager(context);
        }

        return mLocalServerManager;
    }

    /**
     * Must run off the main thread, because Android delivers ServiceConnection callbacks on the
     * main thread and a spin there would only end at the timeout. When a binder is already cached,
     * it is returned at once without waiting.
     */
    public LocalServer getLocalServer() {
        long connectStartTime;

        if (localServer == null) {
            if (!connecting) {
                connectLocalServer();
            }

            connectStartTime = System.currentTimeMillis();
            while (connecting) {
                if ((System.currentTimeMillis() - connectStartTime) >= CONNECTION_TIMEOUT) {
                    break; // timeout
                }
            }
        }

        return localServer;
    }

    public void free() {
        unbindLocalServer();
    }

    /**
     * onServiceDisconnected also clears connecting, so a waiting getLocalServer stops spinning and
     * returns null.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            localServer = null;
            connecting = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            localServer = LocalServer.Stub.asInterface(service);
            connecting = false;
        }

    };

    private void connectLocalServer() {
        connecting = true;
        Intent intent = new Intent("com.selnolix.localserver.service.LOCAL_SERVER_SERVICE");
        intent.setPackage("com.selnolix.localserver");
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only when a binder was received. An IllegalArgumentException, which unbindService
     * throws for a connection that is not registered, is logged and ignored. Both fields are reset
     * either way, so the next getLocalServer binds again.
     */
    private void unbindLocalServer() {
        if (localServer != null) {
            try {
                mContext.unbindService(conn);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
            localServer = null;
            connecting = false;
        }
    }

}
