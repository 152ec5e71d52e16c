/*
 * Exercises the sign-in flow end to end under Robolectric. Each test calls actions on the CmccSso
 * plugin through LuaManager.exec, works the sign-in screens by moving over the on-screen keyboard
 * with key events, and checks both what reached the engine through VenusActivity.received() and
 * what the in-process SignInServer recorded. setUp resets static singletons, registers the app's
 * signature with the server, binds SsoService and sends it the server's base URL, then installs
 * the init and fin listeners, so every test starts from that state. Asynchronous work is awaited
 * by waitFor, which idles the main looper and polls a Check for up to 30 seconds.
 */
package com.calnolor.video.luatojavaimplement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import authcommon.SignInServer;

import com.calnolor.activity.AppActivity;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.cmcc.migusso.auth.values.StringConstants;
import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;
import com.cmcc.migusso.sdk.homesdk.login.HomeAPLoginActivity;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;
import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.sms.KeyboardManager;
import app.home.sms.SdkConfig;

/**
 * The engine drives sign-in through CmccSso; the user works the sign-in screens with the TV
 * keyboard; requests go to the bound SsoService and the stand-in sign-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class CmccSsoObserverTest {
    /**
     * One account number that every test uses for SMS codes, registration, logins and QR scans.
     */
    private static final String PHONE = "13800138000";
    /**
     * Installed in setUp as the package's only signature and registered with the server as the
     * same bytes, so both sides see matching signatures.
     */
    private static final String SIGN_HEX = "3082010a0282010100c0ffee";

    private Application app;
    /**
     * Created and started in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private SignInServer server;
    /**
     * Created in setUp and destroyed in tearDown, before the server stops.
     */
    private ServiceController<SsoService> service;

    /**
     * Writes a static field by reflection, private ones included. Passing null as the target is
     * what makes set work on a static field, and getDeclaredField finds only fields declared on c
     * itself, not inherited ones.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        // The SDK keeps one API per process; each test has a new application.
        setStatic(CmccSsoObserver.class, "instance", null);
        setStatic(CmccSsoObserver.class, "mMiguAuthApi", null);
        setStatic(MiguAuthApi.class, "instance", null);
        setStatic(SdkConfig.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // Gives the package the signature whose bytes registerApp hands to the server below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(SIGN_HEX)};
        server = new SignInServer();
        // start returns the base URL that is later sent to the service as connectUrl.
        String base = server.start();
        server.registerApp("YOUR_APP_ID", "YOUR_APP_KEY", app.getPackageName(), new Signature(SIGN_HEX).toByteArray(), "2");
        // The service is only created here and is bound through the shadow: any bindService for
        // this component then receives the binder from onBind.
        service = Robolectric.buildService(SsoService.class).create();
        Intent intent = new Intent(app, SsoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SsoService.class),
                service.get().onBind(intent));
        // Command 33 carries the server's base URL as connectUrl and is sent straight through the
        // binder before any plugin action runs.
        Bundle connect = new Bundle();
        connect.putInt("commandid", 33);
        connect.putString("connectUrl", base);
        ISsoService.Stub.asInterface(service.get().onBind(intent)).callback(connect, new IPCCallback.Stub() {
            public void callback(Bundle data) {
            }
        });
        // The received list is static, so messages left from an earlier test would otherwise
        // satisfy this test's checks.
        VenusActivity.clearReceived();
        // init collects funid results and tokens and fin collects the end message; lua() later
        // filters messages by these callback ids.
        sso("setCmccSsoListener", "[]", "init");
        sso("setLoginFinListener", "[]", "fin");
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    /**
     * Runs a plugin action with a JSON array of arguments and a callback id. The immediate reply
     * must have status 0, while asynchronous results arrive later under the callback id.
     */
    private static JSONObject sso(String action, String args, String cb) throws Exception {
        JSONObject r = new JSONObject(LuaManager.getInstance().exec("CmccSso", action, args, cb));
        assertEquals(0, r.getInt("status"));
        return r;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(String what, Check check) throws Exception {
        // Deadline of 30 seconds; on timeout the error carries the latest toast and everything the
        // engine received.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the work posted to the main thread, so results handed to it can reach
            // views, toasts and the engine between polls.
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what + " toast " + toastText() + " " + VenusActivity.received());
    }

    /** What reached the engine for a callback id, as the messages Lua reads. */
    private static List<String> lua(String cb) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : VenusActivity.received()) {
            // For cb init, a line such as async init {"message":"..."} matches; the JSON starts at
            // the first brace and only its message is kept. The trailing space in the prefix keeps
            // cb "c" from matching lines for "cb".
            if (line.startsWith("async " + cb + " ")) {
                out.add(new JSONObject(line.substring(line.indexOf('{'))).getString("message"));
            }
        }
        return out;
    }

    /**
     * Waits for and returns the first init message that is a JSON object with this funid. The
     * search runs in arrival order, so a repeated funid finds the older answer unless the list was
     * cleared.
     */
    private static JSONObject funid(final int id) throws Exception {
        // A one-element array lets the anonymous Check hand the match back.
        final JSONObject[] found = new JSONObject[1];
        waitFor("funid " + id, new Check() {
            public boolean ok() throws Exception {
                for (String m : lua("init")) {
                    if (m.startsWith("{") && new JSONObject(m).optInt("funid") == id) {
                        found[0] = new JSONObject(m);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static <T extends View> T view(Activity a, String id) {
        // Ids are resolved by name at run time through ResourceUtil.
        return a.findViewById(ResourceUtil.getId(a, id));
    }

    /**
     * A full press, down then up, as the remote sends it.
     */
    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Moves over the TV keyboard with the remote's arrows to the key and presses OK. */
    private static void press(SsoBaseActivity a, KeyboardManager kb, int code) throws Exception {
        // currentIndex is the keyboard view's focused key, read by reflection after each arrow to
        // see where focus has moved.
        Field index = kb.keyboardView.getClass().getDeclaredField("currentIndex");
        index.setAccessible(true);
        List<Keyboard.Key> keys = kb.keyboardView.getKeyboard().getKeys();
        int target = -1;
        // The loop does not break, so the last key whose first code matches becomes the target.
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).codes[0] == code) {
                target = i;
            }
        }
        assertTrue("no key " + code, target >= 0);
        // Keys are treated as three equal rows. With 40 keys, row is (40+2)/3 = 14, so index 20 is
        // in row 1 and index 35 is in row 2.
        int row = (keys.size() + 2) / 3;
        for (int step = 0; step < 40 && (Integer) index.get(kb.keyboardView) != target; step++) {
            int cur = (Integer) index.get(kb.keyboardView);
            // Presses DOWN or UP while the focused row differs from the target's row, then RIGHT
            // along the row, for at most 40 steps.
            key(a, cur / row < target / row ? KeyEvent.KEYCODE_DPAD_DOWN
                    : cur / row > target / row ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Clicks the field, deletes what it holds and types the text on the TV keyboard. */
    private static void type(SsoBaseActivity a, EditText edit, String text) throws Exception {
        // Clicking the field must show the TV keyboard before any key is sent.
        edit.performClick();
        KeyboardManager kb = SsoBaseActivity.getKeyboardManager(a);
        assertTrue(kb.isKeyboardShowing());
        // -5 is Keyboard.KEYCODE_DELETE; one delete per character already in the field empties it.
        for (int i = edit.getText().length(); i > 0; i--) {
            press(a, kb, -5);
        }
        for (char c : text.toCharArray()) {
            // Each character is pressed by its char code, so the keyboard needs a key whose first
            // code equals it or the assert in press fails.
            press(a, kb, c);
        }
        // BACK must hide the keyboard, and the field must then hold exactly the typed text.
        key(a, KeyEvent.KEYCODE_BACK);
        assertFalse(kb.isKeyboardShowing());
        assertEquals(text, edit.getText().toString());
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the text from the latest toast's custom view, home_simple_toast_tv, and gives null
        // when no toast has been shown.
        return t == null ? null : ((TextView) t.getView().findViewById(
                ResourceUtil.getId(RuntimeEnvironment.getApplication(), "home_simple_toast_tv"))).getText().toString();
    }

    private String code(final String phone) throws Exception {
        waitFor("sms code", new Check() {
            public boolean ok() {
                // The server keeps the code it sent for each phone, so polling waits until the
                // app's request has reached it.
                return server.smsCode(phone) != null;
            }
        });
        return server.smsCode(phone);
    }

    /** Lua hears the token and answers with the app's verdict, which closes the screen. */
    private static void luaAcceptsToken(final Activity a) throws Exception {
        // The token is the first init message that is not a JSON object. The check stops at that
        // first such message and succeeds only if it is not empty.
        waitFor("token to Lua", new Check() {
            public boolean ok() throws Exception {
                for (String m : lua("init")) {
                    if (!m.startsWith("{")) {
                        return !m.isEmpty();
                    }
                }
                return false;
            }
        });
        // The argument is a JSON string inside a JSON array, hence the double escaping: the plugin
        // receives {"result":true}.
        sso("notifyLoginResult", "[\"{\\\"result\\\":true}\"]", "n");
        waitFor("screen closes", new Check() {
            public boolean ok() {
                return a.isFinishing();
            }
        });
        // The same verdict must also come back to Lua on init.
        assertTrue(lua("init").contains("{\"result\":true}"));
    }

    private <T extends SsoBaseActivity> T open(Class<T> c, Intent started) {
        // Confirms that the intent just started targets the expected class, then builds the screen
        // from that very intent; setup runs it through to resume.
        assertEquals(c.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(c, started).setup().get();
    }

    private void register(String phone, String password) throws Exception {
        HomeRegisterActivity reg = open(HomeRegisterActivity.class, new Intent(app, HomeRegisterActivity.class));
        type(reg, (EditText) view(reg, "home_user_edt"), phone);
        view(reg, "get_validate_btn").performClick();
        // Types the code the server recorded for this phone.
        type(reg, (EditText) view(reg, "validate_code_edt"), code(phone));
        type(reg, (EditText) view(reg, "home_register_pwd_edt"), password);
        view(reg, "home_registerlogin_btn").performClick();
        luaAcceptsToken(reg);
    }

    @Test
    public void smsCodeLoginOnTheDefaultScreenWithItsQrCode() throws Exception {
        // With these arguments the plugin starts an activity, which must be HomeLoginActivity
        // before it is built.
        sso("getAccessToken", "[\"\",\"default\"]", "t");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeLoginActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HomeLoginActivity> screen = Robolectric.buildActivity(HomeLoginActivity.class, started).setup();
        final HomeLoginActivity login = screen.get();
        // The QR image loads asynchronously; once it shows, init must hold a funid 113 message
        // carrying a sessionid.
        waitFor("QR code shown", new Check() {
            public boolean ok() {
                return ((ImageView) view(login, "qr_img")).getDrawable() != null;
            }
        });
        assertTrue(funid(113).has("sessionid"));

        view(login, "get_validate_btn").performClick();
        // Checked with no wait, so the empty phone is rejected synchronously on the screen itself.
        assertEquals("手机号不能为空", toastText());

        type(login, (EditText) view(login, "home_user_edt"), PHONE);
        view(login, "get_validate_btn").performClick();
        String code = code(PHONE);
        // Picks a code that surely differs from the real one: if the server sent 111111, 222222 is
        // typed; otherwise 111111.
        type(login, (EditText) view(login, "validate_code_edt"), code.equals("111111") ? "222222" : "111111");
        view(login, "home_login_btn").performClick();
        waitFor("server's error", new Check() {
            public boolean ok() {
                return StringConstants.STRING_ERR_SMS_CODE.equals(toastText());
            }
        });
        // A rejected code must leave the screen open for another try.
        assertFalse(login.isFinishing());

        type(login, (EditText) view(login, "validate_code_edt"), code);
        view(login, "home_login_btn").performClick();
        luaAcceptsToken(login);
        // The fin message is awaited only after the screen has gone through pause, stop and
        // destroy.
        screen.pause().stop().destroy();
        waitFor("finish reaches Lua", new Check() {
            public boolean ok() throws Exception {
                return lua("fin").contains("SDK is finished!");
            }
        });
    }

    @Test
    public void registerPasswordLoginAndResetPassword() throws Exception {
        sso("getAccessToken", "[\"\",\"default\"]", "t");
        HomeLoginActivity login = open(HomeLoginActivity.class, shadowOf(app).getNextStartedActivity());
        view(login, "home_register_tv").performClick();
        // The registration's token closes the register screen, while the login screen stays open
        // for the next links.
        register(PHONE, "secretpw");

        view(login, "home_smslogin_tv").performClick();
        HomeAPLoginActivity ap = open(HomeAPLoginActivity.class, shadowOf(app).getNextStartedActivity());
        type(ap, (EditText) view(ap, "home_user_edt"), PHONE);
        type(ap, (EditText) view(ap, "home_paswd_edt"), "secretpw");
        // The registration token is still in the list; clearing it makes luaAcceptsToken wait for
        // the password login's own token.
        VenusActivity.clearReceived();
        view(ap, "home_login_btn").performClick();
        luaAcceptsToken(ap);

        view(login, "home_forgetpwd_tv").performClick();
        HomeFindPasswordActivity find = open(HomeFindPasswordActivity.class, shadowOf(app).getNextStartedActivity());
        type(find, (EditText) view(find, "home_user_edt"), PHONE);
        Thread.sleep(600);
        view(find, "get_validate_btn").performClick();
        type(find, (EditText) view(find, "validate_code_edt"), code(PHONE));
        type(find, (EditText) view(find, "home_reset_pwd_edt"), "newsecret");
        // Cleared again so that the token found is the one from the reset, not from the earlier
        // login.
        VenusActivity.clearReceived();
        view(find, "home_reset_confirm_btn").performClick();
        luaAcceptsToken(find);
    }

    /** A password login on the screen, for which the server asks the second check on the screen it opens. */
    private HomeSecurityVerifyActivity loginNeedingSecondCheck(String how) throws Exception {
        // Tells the server to demand the named check, sms or image, on this phone's login.
        server.demandSecondCheck(PHONE, how);
        sso("getAccessToken", "[\"\",\"default\"]", "t");
        HomeLoginActivity login = open(HomeLoginActivity.class, shadowOf(app).getNextStartedActivity());
        view(login, "home_smslogin_tv").performClick();
        HomeAPLoginActivity ap = open(HomeAPLoginActivity.class, shadowOf(app).getNextStartedActivity());
        type(ap, (EditText) view(ap, "home_user_edt"), PHONE);
        type(ap, (EditText) view(ap, "home_paswd_edt"), "secretpw");
        view(ap, "home_login_btn").performClick();
        // The verify screen starts only after the server answers, so started intents are polled
        // rather than read once.
        final Intent[] started = new Intent[1];
        waitFor("verify screen", new Check() {
            public boolean ok() {
                return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        // Clears earlier tokens, including one from a previous call of this method, so the verify
        // screen's token is the one awaited.
        VenusActivity.clearReceived();
        return open(HomeSecurityVerifyActivity.class, started[0]);
    }

    @Test
    public void secondCheckBySmsOrImageCodeEndsInAToken() throws Exception {
        // The account is created through plugin actions; waiting for funid 108 makes registration
        // finish before the password login.
        sso("getSmsCode", "[\"" + PHONE + "\",\"1\"]", "c");
        sso("registerUser", "[\"" + PHONE + "\",\"secretpw\",\"" + code(PHONE) + "\"]", "c");
        funid(108);
        HomeSecurityVerifyActivity verify = loginNeedingSecondCheck("sms");
        view(verify, "sso_security_verify_getsms_btn").performClick();
        type(verify, (EditText) view(verify, "sso_security_verify_smscode_et"), code(PHONE));
        view(verify, "sso_security_verify_ok_btn").performClick();
        luaAcceptsToken(verify);

        final HomeSecurityVerifyActivity image = loginNeedingSecondCheck("image");
        waitFor("check image", new Check() {
            public boolean ok() {
                return ((ImageView) view(image, "sso_security_verify_image_iv")).getDrawable() != null;
            }
        });
        String shown = server.imageCode();
        // A wrong image code, surely different from the one shown: abcd unless the server drew
        // abcd, then wxyz.
        type(image, (EditText) view(image, "sso_security_verify_image_code_et"), shown.equals("abcd") ? "wxyz" : "abcd");
        view(image, "sso_security_verify_ok_btn").performClick();
        waitFor("server's error", new Check() {
            public boolean ok() {
                // valueOf keeps a null toast from throwing; the server's error number must appear
                // in the toast text.
                return String.valueOf(toastText()).contains(String.valueOf(SignInServer.WRONG_IMAGE_CODE));
            }
        });
        assertFalse(image.isFinishing());
        type(image, (EditText) view(image, "sso_security_verify_image_code_et"), shown);
        view(image, "sso_security_verify_ok_btn").performClick();
        luaAcceptsToken(image);
    }

    @Test
    public void remainingActionsReachTheServiceAndAnswerLuaWithTheirFunid() throws Exception {
        sso("getSmsCode", "[\"" + PHONE + "\",\"1\"]", "c");
        // Each result is awaited by its funid on init, and several must report resultCode 102000.
        assertEquals(102000, funid(107).getInt("resultCode"));
        sso("registerUser", "[\"" + PHONE + "\",\"first123\",\"" + code(PHONE) + "\"]", "c");
        assertEquals(102000, funid(108).getInt("resultCode"));
        sso("getAccessTokenByCondition", "[2,\"" + PHONE + "\",\"first123\"]", "c");
        assertFalse(funid(116).getString("token").isEmpty());
        sso("getAccountList", "[]", "c");
        assertTrue(funid(106).getString("userlist").contains(PHONE));
        sso("changePassword", "[\"" + PHONE + "\",\"first123\",\"second456\"]", "c");
        assertEquals(102000, funid(102).getInt("resultCode"));
        sso("requestGetQrImg", "[]", "c");
        String session = funid(115).getString("sessionid");
        sso("getAccessTokenByQRC", "[\"" + session + "\"]", "c");
        // Polling before any scan must answer QR_NOT_CONFIRMED.
        assertEquals(SignInServer.QR_NOT_CONFIRMED, funid(118).getInt("resultCode"));
        // Without this, funid(118) would find the earlier not-confirmed answer first.
        VenusActivity.clearReceived();
        // The value returned by scan is passed as the session to poll.
        sso("getAccessTokenByQRC", "[\"" + server.scan(PHONE) + "\"]", "c");
        assertEquals(PHONE, funid(118).getString("username"));
        sso("changAccount", "[\"" + PHONE + "\"]", "c");
        funid(101);
        sso("cleanSSO", "[]", "c");
        assertEquals(102000, funid(103).getInt("resultCode"));
        sso("cleanNativeToken", "[]", "c");
        funid(113);
        sso("getAccessTokenByThirdLogin", "[\"o1\",\"2\",\"nick\",\"http://127.0.0.1/h.png\"]", "c");
        funid(110);
        // getSDKVersion answers in its immediate reply rather than through a callback.
        assertEquals("1.0.0", sso("getSDKVersion", "[]", "c").getString("message"));

        // before any login screen
        sso("setUpgradeCallBack", "[]", "c");
        sso("showUpgradeDialog", "[\"abc\",\"" + PHONE + "\",\"1\"]", "c");
        // Compared as text, so both the fields and their order must match exactly.
        assertEquals("{\"isUpgradeSuccess\":true,\"funid\":111}", funid(111).toString());

        // clientid is stored before the engine activity is built; that activity is the one the
        // profile must later appear over.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("clientid", 1001).commit();
        final AppActivity engine = Robolectric.buildActivity(AppActivity.class).setup().get();
        sso("setLoginPageCancelBack", "[]", "back");
        sso("getAccessToken", "[\"\",\"default\"]", "t");
        ActivityController<HomeLoginActivity> login = Robolectric.buildActivity(HomeLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Backing out of the login screen must deliver the cancel message to the back listener
        // registered above.
        login.get().onBackPressed();
        waitFor("cancel reaches Lua", new Check() {
            public boolean ok() throws Exception {
                return lua("back").contains("CancelBack clicked!");
            }
        });
        // the profile shows over the engine's screen, in front again
        sso("showUserInfo", "[\"" + PHONE + "\"]", "c");
        waitFor("profile over AppActivity", new Check() {
            public boolean ok() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog must be showing, built on the engine activity itself, and show the
                // phone in minor_title.
                return d != null && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == engine
                        && PHONE.equals(((TextView) d.findViewById(ResourceUtil.getId(engine, "minor_title"))).getText()
                        .toString());
            }
        });
    }
}
