/*
 * Serves as the entry screen: it may show a loading layout, decides from stored preferences
 * whether the bundled Venus content must be unpacked, and then turns the launch intent into start
 * parameters. In the normal case onCreate calls startAppActivity directly. When it is the first
 * start or the version or client id changed, onCreate sends message 0 to the static
 * startupHandler, which unpacks on a background thread. Message 1 later resumes the launch through
 * the last constructed instance. startAppActivity stores the parameters in
 * VenusActivity.startParam and posts a what-0 message to MyApplication.applicationHandler.
 */
package com.calnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

public class AppFakeActivity extends Activity {
    private static String SELF = "AppFakeActivity ";
    /**
     * Holds an AppActivity cached apart from AppActivity's own static instance.
     */
    private static AppActivity instance = null;
    private static AppFakeActivity fakeInstance = null;
    /**
     * Messages 0 and 2 start unzipVenus and unzipVenus2 on new threads so unpacking stays off the
     * handler's thread. Message 1 calls startAppActivity on the object held in fakeInstance. Other
     * values are ignored.
     */
    public static Handler startupHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    new Thread(new Runnable() {
                        public void run() {
                            MyApplication.getInstance().unzipVenus();
                        }
                    }).start();
                    break;
                case 1:
                    AppFakeActivity.getFakeInstance().startAppActivity();
                    break;
                case 2:
                    new Thread(new Runnable() {
                        public void run() {
                            MyApplication.getInstance().unzipVenus2();
                        }
                    }).start();
                    break;
            }
        }
    };

    private String startParams = null;
    private Intent intent = null;
    private Uri data = null;


    public AppFakeActivity() {
        // Each new object replaces fakeInstance, so handler message 1 always reaches the most
        // recently constructed activity.
        fakeInstance = this;
    }

    public static synchronized AppActivity getInstance() {
        if (instance == null) {
            instance = new AppActivity();
        }

        return instance;
    }

    public static synchronized AppFakeActivity getFakeInstance() {
        if (fakeInstance == null) {
            fakeInstance = new AppFakeActivity();
        }

        return fakeInstance;
    }

    private void startAppActivity() {

        String scheme = "";
        String host = "";
        // The launch intent decides startParams. If the intent is null, the field keeps its
        // earlier value, null at first.
        intent = getIntent();
        Util.Trace("intent: " + intent);
        if (intent != null) {
            data = intent.getData();
            Util.Trace("data: " + data);
            if (data != null) {
                scheme = data.getScheme();
                host = data.getHost();
                if ("valrerex".equals(scheme) && "valrerex".equals(host)) {
                    String path = data.getPath();
                    startParams = (TextUtils.isEmpty(path) ? "" : path.substring(1)) + ";mm";
                } else {
                    // Any other URI uses its raw query, which is null when the URI has none.
                    startParams = data.getQuery();
                }
            } else {
                Util.Trace("data is null");
                String param = intent.getStringExtra("param");
                if (!TextUtils.isEmpty(param)) {
                    // Keeps only the text after the first "?". With no "?", indexOf gives -1 and
                    // substring(0) keeps the whole string; for example, "x?a=1" becomes "a=1".
                    int index = param.indexOf("?");
                    param = param.substring(index + 1);
                }
                if (param == null) {
                    param = "";
                }
                startParams = param;
            }
        }
        Util.Trace("scheme = " + scheme
                + ", host = " + host
                + ", startParams = " + startParams);

        if (startParams != null) {
            VenusActivity.startParam = startParams;
        }

        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        // The bundle ID is 17 when start parameters were found and 0 when startParams is still
        // null.
        if (startParams != null)
            bundle.putInt("ID", 17);
        else
            bundle.putInt("ID", 0);
        msg.setData(bundle);

        MyApplication.getInstance().addActivity(this);
        MyApplication.applicationHandler.sendMessage(msg);
    }

    public void onCreate(Bundle savedInstanceState) {
        Util.Trace(SELF + "onCreate");

        super.onCreate(savedInstanceState);
        // The loading layout is looked up by name at run time and shown only while AppActivity is
        // not running.
        if (AppActivity.isStoppedOrDestroyed) {
            setContentView(MyApplication.getInstance().getResources().getIdentifier("load", "layout",
                    MyApplication.getInstance().getPackageName()));
        }

        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isStarted = mPerferences.getBoolean("first_start", false);
        boolean updateFlag = false;
        // A missing stored version or client id reads as 0, so on a fresh install updateFlag is
        // set.
        int oldVerCode = mPerferences.getInt("version", 0);
        int newVerCode = MyApplication.getInstance().getVerCode(getApplicationContext());
        int oldCltId = mPerferences.getInt("clientid", 0);
        // parseInt throws NumberFormatException if the "clientid" resource string is not a whole
        // number.
        int newCltId = Integer.parseInt(MyApplication.getInstance().getResString("clientid"));
        if (newVerCode != oldVerCode || oldCltId != newCltId) updateFlag = true;

        Util.Trace("updateFlag = " + (updateFlag ? 1 : 0));
        // The launch continues at once only when first_start is set and nothing changed. Otherwise
        // message 0 starts unpacking first.
        if (isStarted && !updateFlag) {
            startAppActivity();
        } else {
            startupHandler.sendEmptyMessage(0);
        }

        // With no stored client id, MyApplication.onCreate is called directly from here.
        if (mPerferences.getInt("clientid", 0) == 0) {
            MyApplication.getInstance().onCreate();
        }
    }

    protected void onPause() {
        Util.Trace(SELF + "onPause");

        super.onPause();
    }

    protected void onResume() {
        Util.Trace(SELF + "onResume");
        // The intent is always handed to Util, but it is run here only when the app is not already
        // running.
        Util.SetIntentData(getIntent());
        if (!MyApplication.getInstance().getAppRunning()) {
            Util.executeIntentData();
        }
        super.onResume();
    }

    protected void onDestroy() {
        Util.Trace(SELF + "onDestroy");

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Util.Trace(SELF + "onKeyDown");

        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Util.Trace(SELF + "onKeyUp");

        return super.onKeyUp(keyCode, event);
    }

}
