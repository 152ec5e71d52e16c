/*
 * Hosts the main app screen and hands its lifecycle, key, configuration, activity-result and
 * permission callbacks to the VenusActivity singleton, mostly before or around the matching super
 * call. It also runs NFC across the lifecycle: onStart fetches the adapter and picks an Nfc model,
 * onResume turns on foreground dispatch and, in card model, reader mode, onPause turns them off,
 * and onStop closes NfcUtil. The static isStoppedOrDestroyed flag is set false in onCreate and
 * true in onStop and onDestroy. AppFakeActivity reads it to decide whether to show its loading
 * layout. The process is ended from onResume when no client id is stored, and from onDestroy when
 * the monitor configuration changed.
 */
package com.calnolor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.calnolor.video.MyApplication;
import com.calnolor.video.PermissionManager;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojavaimplement.multiscreen.MainScreenObserver;
import com.calnolor.video.monitor.MonitorConfiguration;
import com.calnolor.video.nfc.LogUtil;
import com.calnolor.video.nfc.Nfc;
import com.calnolor.video.nfc.NfcObserver;
import com.calnolor.video.nfc.NfcUtil;
import com.calnolor.video.nfc.ble.BleEntry;
import com.calnolor.video.utils.DolbyUtils;

public class AppActivity extends Activity {
    /**
     * Prefix for every Util.Trace message so log lines show which activity wrote them.
     */
    private static String SELF = "AppActivity ";
    private static AppActivity instance = null;
    /**
     * Static, so the adapter fetched in onStart or onNewIntent is the one onResume and onPause
     * use.
     */
    private static NfcAdapter mNfcAdapter;
    public static volatile boolean isStoppedOrDestroyed = true;

    /**
     * Built in onStart only when an adapter exists; onResume passes it to
     * enableForegroundDispatch.
     */
    private PendingIntent mPendingIntent;

    /**
     * Registers every new object with VenusActivity; onPreInit runs on the getInstance(this) call
     * before setActivity stores the reference.
     */
    public AppActivity() {
        VenusActivity.getInstance(this).onPreInit();
        VenusActivity.getInstance().setActivity(this);
    }

    /**
     * Returns the cached object, building one with new on the first call; that build also runs the
     * constructor's VenusActivity registration.
     */
    public static synchronized AppActivity getInstance() {
        if (instance == null) {
            instance = new AppActivity();
        }

        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Util.Trace(SELF + "onCreate");

        // VenusActivity.onCreate runs before super.onCreate, and before analytics starts.
        VenusActivity.getInstance().onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        //友盟appkey、channel运行时初始化
        String umengkey = Util.getInstance().getThirdPartCfg("umeng_key");
        // The analytics key and channel are read at run time from Util's third-party config and
        // used to start MobclickAgent.
        String umengchannel = Util.getInstance().getThirdPartCfg("channel");
        Util.Trace("the umeng key is=" + umengkey + ",channel is=" + umengchannel);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, umengkey, umengchannel);
        MobclickAgent.startWithConfigure(config);

        isStoppedOrDestroyed = false;

        super.onCreate(savedInstanceState);

    }

    protected void onPause() {
        Util.Trace(SELF + "onPause");
        MobclickAgent.onPause(this);

        VenusActivity.getInstance().onPause();

        super.onPause();

        // A positive model means NFC was set up in onStart or onResume; foreground dispatch and
        // reader mode are disabled only then, after super.onPause.
        if (Nfc.getModel() > 0) {
            if (mNfcAdapter != null && Nfc.getModel() > 0) {
                mNfcAdapter.disableForegroundDispatch(this);
                mNfcAdapter.disableReaderMode(this);
            }
        }
    }

    protected void onResume() {
        Util.Trace(SELF + "onResume");

        super.onResume();
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        // getInt returns the default 0 when the "clientid" key is missing, so with no stored
        // client id the process exits instead of resuming.
        int oldCid = mPerferences.getInt("clientid", 0);
        if (oldCid == 0) {
            System.exit(0);
        } else {
            Util.executeIntentData();

            MobclickAgent.onResume(this);
            VenusActivity.getInstance().onResume();

            //for BT ble
            BleEntry.getInstance().onResume();

            //for NFC
            if (Nfc.getModel() > 0) {
                // Null filters and tech lists make foreground dispatch send every discovered tag
                // here, delivered through onNewIntent.
                if (mNfcAdapter != null) {
                    mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
                    // Card model also turns on reader mode for NFC-A tags and skips the NDEF
                    // check. Nfc.init is called first if no reader object exists yet.
                    if (Nfc.getModel() == Nfc.NFC_MODEL_CARD) {
                        if (Nfc.mLoyaltyCardReader == null) {
                            Nfc.init();
                        }

                        mNfcAdapter.enableReaderMode(this, Nfc.mLoyaltyCardReader,
                                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                                null);
                    }

                } else {
                    // With no adapter, the model drops to I2C, so the dispatch branch is skipped
                    // on later resumes.
                    Nfc.setModel(Nfc.NFC_MODEL_I2C);
                }

                LogUtil.i("Nfc", "onResume:curModel=" + Nfc.getModel());
            }
        }
    }

    protected void onStart() {
        Util.Trace(SELF + "onStart");
        super.onStart();

        //NFC
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Only return codes 0 and -6 from NfcUtil.init count as usable. Any other code sets the
        // model to UNKNOWN and skips the adapter setup.
        int ret = NfcUtil.init();
        if (ret == 0 || ret == -6) {
            Nfc.init();
            if (mNfcAdapter == null) {
                Nfc.setModel(Nfc.NFC_MODEL_I2C);
            } else {
                Nfc.setModel(Nfc.NFC_MODEL_CARD);

                // Request code 0 and flags 0; the intent reopens this same activity class, so tags
                // land in onNewIntent.
                mPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()), 0);
            }

            LogUtil.i("Nfc", "onStart:curModel=" + Nfc.getModel());
        } else {
            Nfc.setModel(Nfc.NFC_MODEL_UNKNOWN);
        }
    }

    protected void onStop() {
        Util.Trace(SELF + "onStop");
        // Set before VenusActivity.onStop runs, so AppFakeActivity sees the screen as stopped from
        // here on.
        isStoppedOrDestroyed = true;

        VenusActivity.getInstance().onStop();

        //NFC
        LogUtil.i("Nfc", "onStop:curModel=" + Nfc.getModel());
        // Closes NfcUtil only when the model is positive, matching the models onStart sets after a
        // usable init.
        if (Nfc.getModel() > 0) {
            NfcUtil.close();
        }

        super.onStop();
    }

    protected void onDestroy() {
        Util.Trace(SELF + "onDestroy");

        //for VENUS
        VenusActivity.getInstance().setActivity(null);

        //for BT ble
        BleEntry.getInstance().onDestroy();

        //for multi screen
        MainScreenObserver.onDestroy();

        isStoppedOrDestroyed = true;

        // Dolby audio processing is released after super.onDestroy. If MonitorConfiguration
        // reports a change, the whole process then exits.
        super.onDestroy();
		
		/* Releases any necessary resources upon completion of processing. */
        DolbyUtils.getInstance().releaseDolbyAudioProcessing();

        //for monitor
        if (MonitorConfiguration.isChanged()) {
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Util.Trace(SELF + "onNewIntent");

        Util.Trace("the intent is==" + intent);

        //for NFC
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                NfcObserver.getInstance().onNewIntent(intent);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Util.Trace(SELF + "onKeyDown");

        // VenusActivity sees the key first; returning true there consumes the event and skips the
        // default handling.
        if (VenusActivity.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Util.Trace(SELF + "onKeyUp");

        if (VenusActivity.getInstance().onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        VenusActivity.getInstance().onConfigurationChanged(newConfig);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to VenusActivity; super.onActivityResult is not called.
        VenusActivity.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int aiRequestCode, String[] aSzPermissions, int[] aiGrantResults) {
        // Permission results go straight to the static PermissionManager handler.
        PermissionManager.onRequestPermissionsResult(aiRequestCode, aSzPermissions, aiGrantResults);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Util.Trace(SELF + "onKeyLongPress");

        // A long press goes to VenusActivity.onKeyDown, the same handler as a normal press, not to
        // a separate long-press handler.
        if (VenusActivity.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }
}
