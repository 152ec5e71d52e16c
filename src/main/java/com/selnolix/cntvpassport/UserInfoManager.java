/*
 * Keeps one process-wide binding to the UserInfo service and returns its AIDL interface. Like
 * LocalServerManager, it binds on demand, spins up to 3000 ms until a ServiceConnection callback
 * clears connecting, and unbinds on free.
 */
package com.selnolix.cntvpassport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnolix.passport.service.UserInfo;

public class UserInfoManager {
    private static UserInfoManager mUserInfoManager;
    private final static int CONNECTION_TIMEOUT = 3000;
    private Context mContext;
    private UserInfo mLoginService;
    /**
     * Volatile because the callbacks write it on the main thread while the caller's thread reads
     * it in the spin loop.
     */
    private volatile boolean connecting = false;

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

    private UserInfoManager(Context context) {
        mContext = context;
    }

    public static UserInfoManager getInstance(Context context) {
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager(context);
        }
        return mUserInfoManager;
    }

    public UserInfo getUserInfo() {
        if (mLoginService == null) {
            if (!connecting) {
                connectUserInfo();
            }

            long connectStartTime = System.currentTimeMillis();
            // On the main thread a pending bind cannot complete during this wait, so the call runs
            // the full 3000 ms and returns null.
            while (connecting && (System.currentTimeMillis() - connectStartTime < CONNECTION_TIMEOUT)) {
            }
        }
        return mLoginService;
    }

    public void free() {
        unbindUserInfo();
    }

    private void connectUserInfo() {
        connecting = true;
        Intent intent = new Intent("com.selnolix.passport.service.USERINFO_SERVICE");
        intent.setPackage("com.selnolix.passport");
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void unbindUserInfo() {
        if (mLoginService != null) {
            // unbindService is not wrapped in a try here, so an IllegalArgumentException reaches
            // the caller with both fields unchanged. The clearing below is needed because
            // unbinding does not invoke onServiceDisconnected.
            mContext.unbindService(conn);
            mLoginService = null;
            connecting = false;
        }
    }
}
