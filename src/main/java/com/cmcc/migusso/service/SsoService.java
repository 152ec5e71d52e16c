/*
 * Hosts the sign-in work as a bound Android service. onCreate builds a BusinessThread and
 * initialises it with the application context, and each onBind returns a new SsoServiceStub around
 * this service. onDestroy shuts the thread down. getCallbackHandler exposes the thread to code
 * that holds the service.
 */
package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import authcommon.AuthService;
import authcommon.BusinessThread;
import authcommon.SsoServiceStub;

/**
 * The bound sign-in service: one BusinessThread works through the commands that clients send
 * through the ISsoService binder (SsoServiceStub).
 */
public class SsoService extends Service {
    public Context context;
    private AuthService handler;

    public static AuthService getCallbackHandler(SsoService service) {
        return service.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new BusinessThread();
        handler.init(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new SsoServiceStub(this);
    }

    @Override
    public void onDestroy() {
        handler.shutdown();
        super.onDestroy();
    }
}
