/*
 * A sticky service with no binding, whose creation opens the main-screen connection: onCreate
 * first initializes MainScreenObserver and then starts its connect, in that order.
 */
package com.calnolor.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calnolor.video.Util;
import com.calnolor.video.luatojavaimplement.multiscreen.MainScreenObserver;

public class MyService extends Service {
    public MyService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and with it the init and connect.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to it; it can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util.Trace("MyService onCreate");
        MainScreenObserver.getInstance().mainScreenInit();
        MainScreenObserver.getInstance().mainScreenStartConnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.Trace("MyService onDestroy");
    }
}
