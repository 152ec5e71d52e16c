/*
 * Exercises SsoService end to end under Robolectric, with the service running in the test and a
 * SignInServer started on its own. setUp signs the app's package, registers it with that server,
 * binds the service through the shadow application and sends one connect command carrying the
 * server's base address. Each test then drives commands through call(), which sends a Bundle with
 * the command id and the app id and blocks for the single reply on the IPC callback. Results are
 * checked by resultCode, by what the server holds (SMS codes, the corruptMac switch) and by what
 * LoginInfo keeps on the device.
 */
package authcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** A client binds SsoService as the sign-in SDK does and sends it commands against SignInServer. */
@RunWith(RobolectricTestRunner.class)
public class SsoServiceTest {
    /**
     * App id and key registered with the server in setUp; call() adds the id to every command, and
     * checkApp sends the key.
     */
    private static final String APPID = "000001001";
    private static final String APPKEY = "3F2A9C7B1D";
    private static final String PHONE = "13800138000";
    /**
     * The same hex builds the signature put on the package info and the bytes registered with the
     * server, so both sides hold one signature.
     */
    private static final String SIGN_HEX = "3082010a0282010100c0ffee";

    private Application app;
    private SignInServer server;
    private ServiceController<SsoService> controller;
    private ISsoService sso;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before the service is built, so every command already finds the signed package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(SIGN_HEX)};
        server = new SignInServer();
        String base = server.start();
        server.registerApp(APPID, APPKEY, app.getPackageName(), new Signature(SIGN_HEX).toByteArray(), "2");

        // The service is created directly and its binder registered with the shadow application,
        // so bindService below hands back exactly this binder instead of resolving the service.
        controller = Robolectric.buildService(SsoService.class).create();
        Intent intent = new Intent(app, SsoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SsoService.class),
                controller.get().onBind(intent));
        app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                sso = ISsoService.Stub.asInterface(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Robolectric delivers onServiceConnected through the main looper; idling it here sets
        // sso, which would still be null at the next line otherwise.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle connect = new Bundle();
        // Command 33 carries connectUrl, the base address server.start() returned; its reply is
        // not awaited.
        connect.putInt("commandid", 33);
        connect.putString("connectUrl", base);
        sso.callback(connect, new IPCCallback.Stub() {
            public void callback(Bundle data) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.stop();
    }

    /** Sends a command with the app's id and key/value pairs; returns the reply. */
    private Bundle call(int command, String... keyValues) throws Exception {
        Bundle b = new Bundle();
        b.putInt("commandid", command);
        b.putString("appid", APPID);
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        // The reply may come on another thread, so a blocking queue hands it over; only the first
        // reply is taken.
        final LinkedBlockingQueue<Bundle> replies = new LinkedBlockingQueue<Bundle>();
        sso.callback(b, new IPCCallback.Stub() {
            public void callback(Bundle data) {
                replies.add(data);
            }
        });
        // Waits up to 30 seconds; a null means nothing came in that time and fails the test naming
        // the command.
        Bundle reply = replies.poll(30, TimeUnit.SECONDS);
        assertNotNull("no reply to command " + command, reply);
        return reply;
    }

    private Bundle checkApp(String packageName) throws Exception {
        // Command 2 with the app key and a package name; the tests pass this app's package or
        // another one.
        return call(2, "appkey", APPKEY, "packagename", packageName);
    }

    private String smsCode(String phone) throws Exception {
        // Command 13 with busitype 1 must answer 102000 before the code is read back from
        // SignInServer, not from the reply.
        assertEquals(102000, call(13, "username", phone, "busitype", "1").getInt("resultCode"));
        return server.smsCode(phone);
    }

    private Bundle register(String phone, String password) throws Exception {
        // Command 10 needs a fresh code, so each registration first asks for one through smsCode.
        return call(10, "username", phone, "password", password, "validcode", smsCode(phone));
    }

    /**
     * Collects every live thread whose name starts with "Timer-", the name java.util.Timer gives
     * its threads by default.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    @Test
    public void appSignatureCheckPassesForTheAppOnlyAndNeedsTheNetworkFirst() throws Exception {
        // Another package fails, the app's own passes, and another package still fails afterwards,
        // so one pass does not carry over; then a password login for an account never registered
        // answers NO_ACCOUNT.
        assertEquals(102204, checkApp("com.other.app").getInt("resultCode"));
        assertEquals(102000, checkApp(app.getPackageName()).getInt("resultCode"));
        assertEquals(102204, checkApp("com.other.app").getInt("resultCode"));
        Bundle login = call(5, "username", PHONE, "password", "x");
        assertEquals(SignInServer.NO_ACCOUNT, login.getInt("resultCode"));

        // With no active network, the same SMS request smsCode sends is expected to answer 102101
        // instead of 102000.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(102101, call(13, "username", PHONE, "busitype", "1").getInt("resultCode"));
    }

    @Test
    public void smsCodeLoginTakesTheSentCodeOnly() throws Exception {
        checkApp(app.getPackageName());
        String code = smsCode(PHONE);
        // A code that differs from the one sent: if the server sent "111111" the test tries
        // "222222", otherwise "111111".
        String wrong = code.equals("111111") ? "222222" : "111111";
        assertEquals(SignInServer.WRONG_SMS_CODE, call(6, "username", PHONE, "password", wrong).getInt("resultCode"));
        // Command 6 takes the SMS code in the password field.
        Bundle login = call(6, "username", PHONE, "password", code);
        assertEquals(102000, login.getInt("resultCode"));
        assertFalse(login.getString("token").isEmpty());
        // The passid of the reply must equal the one LoginInfo stored for this phone on the
        // device.
        assertEquals(login.getString("passid"), LoginInfo.getUserInfo(app, PHONE).optString("passid"));
    }

    @Test
    public void requestsLeaveNoTimerThreadAndLogNoDeviceDataOrClientNonce() throws Exception {
        checkApp(app.getPackageName());
        Set<Thread> timers = timerThreads();
        register(PHONE, "first123");
        call(5, "username", PHONE, "password", "first123");
        call(6, "username", PHONE, "password", smsCode(PHONE));
        // Gives Timer threads the requests started up to 50 × 100 ms = 5 s to end; the wait stops
        // as soon as every live Timer thread was already there before the requests.
        for (int i = 0; i < 50 && !timers.containsAll(timerThreads()); i++) {
            Thread.sleep(100);
        }
        assertTrue("a Timer thread is left", timers.containsAll(timerThreads()));
        // Every line logged under the service's tag is scanned; a message naming wifi_mac or
        // cnonce fails with that message as its text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiguSSO")) {
            assertFalse(item.msg, item.msg.contains("wifi_mac") || item.msg.contains("cnonce"));
        }
    }

    @Test
    public void bindPhoneForServiceKeepsTheSignedInUserAndTokenWithoutAutoLoginAnswers() throws Exception {
        checkApp(app.getPackageName());
        register(PHONE, "first123");
        call(5, "username", PHONE, "password", "first123");
        // Command 29 moves the account to a new number with a code sent to that number; the list
        // from command 7 must still name the first phone, and command 3 must answer 102206.
        assertEquals(102000, call(29, "username", PHONE, "newmsisdn", "13900139000",
                "validcode", smsCode("13900139000")).getInt("resultCode"));
        assertTrue(String.valueOf(call(7).getString("userlist")).contains(PHONE));
        assertEquals(102206, call(3, "issipapp", "0", "logintype", "mannal").getInt("resultCode"));
    }

    @Test
    public void registerResetAndPasswordLoginsGiveTokensAndTheMacIsChecked() throws Exception {
        checkApp(app.getPackageName());
        assertEquals(102000, register(PHONE, "first123").getInt("resultCode"));
        assertEquals(102000, call(5, "username", PHONE, "password", "first123").getInt("resultCode"));
        assertEquals(102000, call(11, "username", PHONE, "password", "second456", "validcode", smsCode(PHONE))
                .getInt("resultCode"));
        assertEquals(SignInServer.WRONG_PASSWORD, call(5, "username", PHONE, "password", "first123").getInt("resultCode"));
        Bundle login = call(5, "username", PHONE, "password", "second456");
        assertEquals(102000, login.getInt("resultCode"));
        assertFalse(login.getString("token").isEmpty());

        // With corruptMac set on the server, the very login that passed just before is expected to
        // answer 103117.
        server.corruptMac = true;
        assertEquals(103117, call(5, "username", PHONE, "password", "second456").getInt("resultCode"));
    }

    @Test
    public void accountListChangeUserInfoAndCleanAnswerAsTheClientExpects() throws Exception {
        checkApp(app.getPackageName());
        register(PHONE, "first123");
        register("13900139000", "other123");
        // Both accounts log in; the first one's passid is kept for command 9 further down.
        String passid = call(5, "username", PHONE, "password", "first123").getString("passid");
        call(5, "username", "13900139000", "password", "other123");

        Bundle list = call(7);
        assertEquals(102000, list.getInt("resultCode"));
        assertTrue(list.getString("userlist").contains(PHONE));
        // Command 8 for PHONE gives back a list without PHONE while the other account stays.
        Bundle changed = call(8, "username", PHONE);
        assertEquals(102000, changed.getInt("resultCode"));
        assertFalse(changed.getString("userlist").contains(PHONE));
        assertTrue(changed.getString("userlist").contains("13900139000"));

        Bundle info = call(17, "username", PHONE);
        assertEquals(102000, info.getInt("resultCode"));
        assertEquals(PHONE, info.getString("msisdn"));

        // Command 53 succeeds and LoginInfo no longer holds the second account; command 9 with the
        // first account's passid succeeds and leaves that account stored, and an unknown passid
        // still answers 102000.
        assertEquals(102000, call(53).getInt("resultCode"));
        assertEquals(null, LoginInfo.getUserInfo(app, "13900139000"));
        assertEquals(102000, call(9, "passid", passid).getInt("resultCode"));
        assertNotNull(LoginInfo.getUserInfo(app, PHONE));
        assertEquals(102000, call(9, "passid", "unknown-passid").getInt("resultCode"));
    }

    @Test
    public void qrImageIsReadableAndAConfirmedSessionLogsTheTvIn() throws Exception {
        checkApp(app.getPackageName());
        // Command 49 asks for a QR image with pixel 240 and answers with the image's file path and
        // a session id.
        Bundle qr = call(49, "pixel", "240");
        assertEquals(102000, qr.getInt("resultCode"));
        BufferedImage image = ImageIO.read(new File(qr.getString("path")));
        // The image's ARGB pixels feed ZXing's QRCodeReader; PURE_BARCODE tells it the image holds
        // only the code, and the decoded text must end with this session's id.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        String session = qr.getString("sessionid");
        assertTrue(content.endsWith("sessionid=" + session));

        // Before any phone confirms, polling the session with command 50 answers QR_NOT_CONFIRMED.
        assertEquals(SignInServer.QR_NOT_CONFIRMED, call(50, "sessionid", session).getInt("resultCode"));
        register(PHONE, "first123");
        String token = call(5, "username", PHONE, "password", "first123").getString("token");
        // Commands 51 and then 52 confirm the session for the signed-in phone: a token with an
        // extra character answers TOKEN_INVALID, the real token passes, and the next poll gives
        // the TV the phone's user name and a token.
        assertEquals(102000, call(51, "username", PHONE, "sessionid", session, "url", content).getInt("resultCode"));
        assertEquals(SignInServer.TOKEN_INVALID, call(52, "username", PHONE, "sessionid", session,
                "token", token + "x", "url", content).getInt("resultCode"));
        assertEquals(102000, call(52, "username", PHONE, "sessionid", session, "token", token, "url", content)
                .getInt("resultCode"));
        Bundle tv = call(50, "sessionid", session);
        assertEquals(102000, tv.getInt("resultCode"));
        assertEquals(PHONE, tv.getString("username"));
        assertFalse(tv.getString("token").isEmpty());
    }

}
