package app.home.sms;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;
import com.cmcc.util.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One request of the client API: binds SsoService, sends the command bundle and hands the reply
 * to the listener on the main thread, then lets the service go. Without a bundle it only tells the
 * service the app's response date.
 */
public final class SsoLoginSession {

    /** passid of the last user signed in through this process. */
    static String passId;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    ISsoService service;

    ISsoService callbackService;

    IPCCallback ipcCallback = new IpcResultCallback(this);

    boolean bound;

    DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    private final Context context;

    private Bundle args;

    private final TokenListener listener;

    private final boolean dateOnly;

    private ServiceConnection connection;

    private boolean delivered;

    public SsoLoginSession(Context context, Bundle args, TokenListener listener) {
        this.context = context.getApplicationContext();
        this.args = args;
        this.listener = listener;
        this.dateOnly = args == null;
    }

    public static String getPassId() {
        return passId;
    }

    /** Binds the service for the pending command (or the response date); with neither left, lets it go. */
    public void getSso() {
        if (dateOnly && connection == null) {
            bind(new RespDateServiceConnection(this));
        } else if (args != null) {
            Bundle loginArgs = args;
            args = null;
            int command = loginArgs.getInt("nextcommandid", loginArgs.getInt("commandid"));
            switch (command) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 16:
                case 22:
                case 48:
                case 50:
                    bind(new TokenServiceConnection(this, loginArgs));
                    break;
                default:
                    bind(new CallbackServiceConnection(this, loginArgs));
                    break;
            }
        } else {
            release();
        }
    }

    private void bind(ServiceConnection serviceConnection) {
        connection = serviceConnection;
        Intent intent = new Intent(context, SsoService.class);
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            deliverResult(LoginResultJson.buildErrorResult(102001));
        }
    }

    /** The response date is saved: finish on the main thread. */
    void startRetry() {
        MAIN.post(new SsoRetryTask(this));
    }

    /** A request succeeded: the service's report cache gets the app's response date. */
    void callbackWithReportCache() {
        ISsoService sso = service != null ? service : callbackService;
        if (sso != null) {
            try {
                sso.updateAppRespDate(dateFormat.format(new Date(System.currentTimeMillis())));
            } catch (RemoteException e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /** The reply of the token branch. */
    void notifyCallback(JSONObject json) {
        deliverResult(json);
    }

    /** Hands the reply to the listener on the main thread and lets the service go. */
    void deliverResult(final JSONObject json) {
        // One reply per request: a disconnect after the reply is not another one.
        synchronized (this) {
            if (delivered) {
                return;
            }
            delivered = true;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                release();
                if (listener != null) {
                    listener.onGetTokenComplete(json);
                }
            }
        });
    }

    private void release() {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
            connection = null;
        }
        bound = false;
    }
}
