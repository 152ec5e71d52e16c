/*
 * Binds on demand to an outside UserInfo service in the same way as LocalServerManager.
 * getUserInfo binds when no bind is in progress and spins for up to 3000 ms for a connection
 * callback, returning null on timeout. The connection callbacks, getUserInfo and free share
 * mLoginService and connecting, and free unbinds so that the next getUserInfo binds again.
 */
package com.selnolix.migulicense;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnolix.passport.service.UserInfo;

public class UserInfoManager {
    private Context mContext;
    private volatile boolean connecting = false;
    private UserInfo mLoginService;

    private static final int CONNECTION_TIMEOUT = 3000; // ms

    private static UserInfoManager mUserInfoManager;

    private UserInfoManager(Context context) {
        mContext = context;
    }

    public static UserInfoManager getInstance(Context context) {
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager(context);
        }

        return mUserInfoManager;
    }

    /**
     * Needs a worker thread, because the connection callbacks arrive on the main thread;
     * MiguLicenseProvider calls it from one.
     */
    public UserInfo getUserInfo() {
        long connectStartTime;

        if (mLoginService == null) {
            if (!connecting) {
                connectUserInfo();
            }

            connectStartTime = System.currentTimeMillis();
            while (connecting) {
                if ((System.currentTimeMillis() - connectStartTime) >= CONNECTION_TIMEOUT) {
                    break; // timeout
                }
            }
        }

        return mLoginService;
    }

    public void free() {
        unbindUserInfo();
    }

    /**
     * Either callback clears connecting, which ends the spin in getUserInfo.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLoginService = null;
            connecting = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLoginService = UserInfo.Stub.asInterface(service);
            connecting = false;
        }

    };

    private

    void connectUserInfo() {
        connecting = true;
        Intent intent = new Intent("com.selnolix.passport.service.USERINFO_SERVICE");
        intent.setPackage("com.selnolix.passport");
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unlike LocalServerManager, this does not catch exceptions from unbindService; they reach the
     * caller before the fields are reset.
     */
    private void unbindUserInfo() {
        if (mLoginService != null) {
            mContext.unbindService(conn);
            mLoginService = null;
            connecting = false;
        }
    }

}
