/*
 * Keeps one process-wide binding to a LocalServer service and hands its AIDL interface to callers.
 * getLocalServer starts a bind when none is held or pending, then spins until a ServiceConnection
 * callback clears connecting or 3000 ms pass. free unbinds, so the next call binds afresh. The
 * binder and the flag are shared between the caller's thread and the main thread, where the
 * callbacks run.
 */
package com.selnolix.cntvpassport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnolix.localserver.service.aidl.LocalServer;

public class LocalServerManager {

    private static LocalServerManager mLocalServerManager;
    private final static int CONNECTION_TIMEOUT = 3000;
    private Context mContext;
    private LocalServer localServer;

    /**
     * Volatile so the spin in getLocalServer sees writes made by the callbacks; while it stays
     * true, no second bind is started.
     */
    private volatile boolean connecting = false;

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

    private LocalServerManager(Context context) {
        mContext = context;
    }

    public static LocalServerManager getInstance(Context context) {
        if (mLocalServerManager == null) {
            mLocalServerManager = new LocalServerManager(context);
        }
        return mLocalServerManager;
    }

    public LocalServer getLocalServer() {
        if (localServer == null) {
            if (!connecting) {
                connectLocalServer();
            }

            long connectStartTime = System.currentTimeMillis();
            // On the main thread the callback cannot run during this loop, so a pending bind there
            // always waits the full 3000 ms and the call returns null.
            while (connecting && (System.currentTimeMillis() - connectStartTime < CONNECTION_TIMEOUT)) {
            }
        }
        return localServer;
    }

    public void free() {
        unbindLocalServer();
    }

    private void connectLocalServer() {
        connecting = true;
        Intent intent = new Intent("com.selnolix.localserver.service.LOCAL_SERVER_SERVICE");
        intent.setPackage("com.selnolix.localserver");
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void unbindLocalServer() {
        // unbindService does not trigger onServiceDisconnected, so the fields are cleared here;
        // otherwise the next call would get the released binder.
        if (localServer != null) {
            try {
                mContext.unbindService(conn);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            localServer = null;
            connecting = false;
        }
    }
}
