/* STAND-IN for the sign-in server (see the class comment): a loopback server for the tests. */
package authcommon;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;

/**
 * Stand-in for the sign-in server (the SSO server the SDK posts its header-only requests to), on
 * a loopback MockWebServer. It holds the server's private key and the client's public key (the
 * halves of the app asset sso_keys.properties), checks each request's signature and app, keeps
 * registered apps, users and passwords, hands out SMS codes a run can read (smsCode), checks them,
 * answers logins with a key set whose mac the client's key engine verifies, and answers errors
 * with the server's codes. For a number it is told to (demandSecondCheck), it asks at each password
 * login for the second check by SMS code or by the code of an image it serves; a phone on which a
 * number is signed in can confirm the latest QR login (scan).
 */
public final class SignInServer extends Dispatcher {
    static final String SERVER_PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDcQM2u3RK1CpfJ2IteQ+VtYDS2if4Mti4PvZYy2oHmJ/ZsdiIT6KCiblREwEZiHQ7fojLVkFu1TAeuSQcAi/Za/nVU6qZYqLkhwU9I6DU3BiODc6c/D+Pf0rxkdEq5XB/ZoIJF0sw71uvA9NoHfn7rgrYyhWDJniLfCJtpVavIg1gXe1MUW8ZMV5TmNY78QwfAUHBuPKHxKgAR20XmN/iuamPZbTz0jVipd3IW8h7sIBBdwBqG+0a+e+fkFNpyPU/tWiiCifIquVmwpAagtLBERre0caTQPfC6PedE0e4v6Ei8NP1uGDhNEiUaDeDM/wrtrPwKRQ9v3aCdL5rggRWNAgMBAAECggEAA0LBWMqklYIR47bdP1jFe4ROW3p5BKKo1WpS4C9cd3YVf58TG5TY1fbIsBjhod+4weZSltdTiEBXJ8UkgaVQ0SGNxqNPsaXT0dRdEmD/srAYVAChE/2t+7kQuXMATTS4Mv5dl1+KzwL8TAfD95LvmZh+joprd6ir7v3fYSSXzbjfC74veCVDV2BGRF/zx+MaIO2klHs0XlwQwGpq83lv0wUbyrQvxuuXvpj0EHw3uTmIVw6uWnkYw9ffnpHOIt/jHwUWfAhne3f2N/Wh4/AD1MTJDUQy6LH1tWLuNIWUeX56Yz52EvVbnYqK+VpGvS2ZaPJ6KTmtrZ17bZxFfkQl8QKBgQDvtoOfmBYZCKWDGpGrBDtG7Ojb0e8LHkHl1e75yuzAKy/+jC/uo+WwhN8e0GIChIer8XFT+DOOxvyyToKAlvrBQu0RGQSIhiBMmNO3tQrxldmA66vzLfrGVQF7/quOLny+bdjlsT6nU/GFA+jXjKip6EqhQ+/ER0wOrm0+37wzPQKBgQDrN8/eq1+8RGP/jOsF2ZYpbyLYc/2ur2+xGFMaEdMoCI5Il3PthSEdtCSVpmXXBwZVn6/Ub2UsicPR7hzzGwoYOMilZbmE2l83/UUq0hg6FozsXXOGQjCW8bL+x0uDRqCKDLN5lMNAZM1gddsiVDwaTA9HhrjKUotbr+kNTMlQkQKBgEkUj5Q8PaBsLmmF1BsbMycwWt2JZyMwmk6DplOpNfxwLjWgb4yFkyT5nTw7s2WpGeOlvDMpXC6PI8MIhGjHnrMEwFmSEvu8SGSRwxoiq69zS9guAUImJmoIyGcRASRbr9QukQ2Vt9Azm1I+GuJ8E3+ZPgdkOtjQE7P2IYAlna7RAoGBAMX+3w1yeE3Dy+ELP7JW693I3S4SxRHMP1p1PU6Ofo4OVaapRj5DeBLG1pzZypPsJ9rfZmSNuD57YMhPhTLmKeMluU/whu9b2hcJLLXUz+vlm45DQ8FZ6gjFP4TTQa8pPm22L0VCgfCsaWyvCFynR0hjieENeHNmdEQjmStG3ZbhAoGBANZrKQ7a1WqcfTNfqbppJmybTEWA6SSKU33ItrGo6vdWVV7wQGyO77YYlrdnUc8PxZ2bWIFfx04i4rm/u/dxLLA5JFbo0ilYbqpow7cGYWAiTUFfzJm3vzarEV5vkCnw98PVLcb4zP1dE7bAmvj6QHGZbrgYWEEdgLigz7wGOaaz";
    static final String CLIENT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqCYDBxK/qK9HmzDoW1wmHnIi7LHVVyrFsP6VILtgVVu1LAOhsm6PsfY6/wt72osmfS1TBZ5WCNRHbdctF4ScW0fSm9ew2NQ3Jm/eA0KsZapZxQO8VwWudQihmdmTyFK1UsnFDjPCv3ZgE/ZHgWSGw6+ziSveFi0poPRdpqbCxX+xrwu0FU4marn+5nuwtWGSH5YkWIZIGxrcaSrvY9kHVCtN1lFiWHW3ssTlWTl8mzPvvuGXAMtqevgW+079Zc+hOcZkctRepR+t0rrBGifMtbGLezXkHh/QRNwxYhjDyNQL0CPPUclzcCMOv+/f9I7EQIFRzXslCCXVw7DmSEgcJwIDAQAB";

    public static final int OK = 103000;
    /** The SDK reads 103103 as "phone number not registered" (LoginPresenter.getErrorMessage). */
    public static final int NO_ACCOUNT = 103103;
    public static final int WRONG_PASSWORD = 103104;
    public static final int WRONG_SMS_CODE = 103108;
    public static final int WRONG_IMAGE_CODE = 103109;
    public static final int BAD_SIGNATURE = 103101;
    public static final int TOKEN_INVALID = 103113;
    public static final int NO_APP = 103118;
    public static final int BTID_NOT_EXIST = 103122;
    public static final int SMS_NOT_RECEIVED = 103204;
    public static final int ALREADY_REGISTERED = 103265;
    public static final int SECOND_CHECK_SMS = 103515;
    public static final int SECOND_CHECK_IMAGE = 103516;
    public static final int QR_NOT_CONFIRMED = 103801;
    public static final int NOT_SUPPORTED = 103999;

    private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final String[] AUTH_HEADERS = {"Authorization", "UserManage", "query", "qrAuthType"};
    /** Where a check image is served: this path, then the session id. */
    private static final String CHECK_IMAGE_PATH = "/sso/checkimage?sessionid=";

    static final class App {
        String key, packageName, signMd5, issip;
    }

    static final class User {
        String name, passid, password, nickname = "", avatar = "";
        long sqn = 1;
    }

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey serverKey;
    private final PublicKey clientKey;
    private final Map<String, App> apps = new ConcurrentHashMap<String, App>();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> keySets = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> btids = new ConcurrentHashMap<String, String>();
    /** QR session id -> passid of the phone user that confirmed it ("" until then). */
    private final Map<String, String> qrSessions = new ConcurrentHashMap<String, String>();
    /** Number -> "sms" or "image": the second check its password logins need. */
    private final Map<String, String> secondChecks = new ConcurrentHashMap<String, String>();
    /** Image session id -> the code its last served image shows. */
    private final Map<String, String> imageCodes = new ConcurrentHashMap<String, String>();
    private volatile String lastImageCode;
    private volatile String lastQrSession;
    private volatile App lastQrApp;
    private String base;
    /** Test switch: login answers carry a mac that does not match their key set. */
    public volatile boolean corruptMac;

    public SignInServer() throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        serverKey = kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_PRIVATE_KEY)));
        clientKey = kf.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(CLIENT_PUBLIC_KEY)));
    }

    /** Starts on a free loopback port; returns the base address (what command 33 takes). */
    public String start() throws Exception {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        return base;
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    /** Registers an app: its key, package and signing certificate. */
    public void registerApp(String appid, String appKey, String packageName, byte[] signature, String issip) {
        App app = new App();
        app.key = appKey;
        app.packageName = packageName;
        app.signMd5 = hex(digest("MD5", signature));
        app.issip = issip;
        apps.put(appid, app);
    }

    /** The last SMS code sent to the number (what the phone would show). */
    public String smsCode(String msisdn) {
        return smsCodes.get(msisdn);
    }

    /** From now on the number's password logins need the second check, "sms" or "image", until one passes. */
    public void demandSecondCheck(String msisdn, String how) {
        if (!"sms".equals(how) && !"image".equals(how)) {
            throw new IllegalArgumentException("second check " + how);
        }
        secondChecks.put(msisdn, how);
    }

    /** The code of the last check image served (what the user reads off the screen). */
    public String imageCode() {
        return lastImageCode;
    }

    /**
     * A phone on which the number is signed in scans the latest QR code and confirms the login:
     * SCANED, then LOGIN with the token its key engine makes. Answers the QR session's id.
     */
    public String scan(String msisdn) throws Exception {
        User user = users.get(msisdn);
        String session = lastQrSession;
        if (user == null || session == null) {
            throw new IllegalStateException(user == null ? msisdn + " has no account" : "no QR code shown");
        }
        if (!keySets.containsKey(user.passid)) {
            // the phone signs in first
            keySet(user, passwordSecret(user), hex(bytes(8)), "UP");
        }
        String nonce = hex(bytes(8));
        String token = Base64.getUrlEncoder().encodeToString((user.passid + "|" + nonce + "|"
                + hex(hmac(keySets.get(user.passid), user.passid + "|" + lastQrApp.key + "|" + nonce)))
                .getBytes(StandardCharsets.UTF_8));
        Map<String, String> p = new HashMap<String, String>();
        p.put("sessionid", session);
        for (String type : new String[] {"SCANED", "LOGIN"}) {
            String code = handle(type, p, lastQrApp, "").getHeaders().get("resultCode");
            if (!String.valueOf(OK).equals(code)) {
                throw new IllegalStateException(type + " answered " + code);
            }
            p.put("token", token);
        }
        return session;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            if (request.getPath().startsWith(CHECK_IMAGE_PATH)) {
                return checkImage(request.getPath().substring(CHECK_IMAGE_PATH.length()));
            }
            String header = null;
            for (String name : AUTH_HEADERS) {
                if (header == null) {
                    header = request.getHeader(name);
                }
            }
            if (header == null || !verify(header, request.getHeader("signature"))) {
                return answer(BAD_SIGNATURE);
            }
            String type = header.substring(0, header.indexOf(' '));
            Map<String, String> p = new HashMap<String, String>();
            Matcher m = PAIR.matcher(header);
            while (m.find()) {
                p.put(m.group(1), m.group(2));
            }
            App app = apps.get(String.valueOf(p.get("appid")));
            if (app == null) {
                return answer(NO_APP);
            }
            return handle(type, p, app, request.getBody().readUtf8());
        } catch (Exception e) {
            return answer(NOT_SUPPORTED);
        }
    }

    private MockResponse handle(String type, Map<String, String> p, App app, String body) throws Exception {
        User user;
        switch (type) {
            case "ASC":
                return answer(OK).addHeader("Query-Result", new JSONObject()
                        .put("appkey", forClient(app.key)).put("issip", app.issip)
                        .put("packagecipher", aes(app.packageName, app.key)).put("sign", aes(app.signMd5, app.key))
                        .toString());
            case "VC":
            case "VCC":
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(p.get("msisdn"), code);
                return answer(OK).addHeader("Query-Result", "{\"isMiguPassport\":false}");
            case "RG":
                if (!takeCode(p.get("msisdn"), p.get("validcode"))) {
                    return answer(WRONG_SMS_CODE);
                }
                if (users.containsKey(p.get("msisdn"))) {
                    return answer(ALREADY_REGISTERED);
                }
                newUser(p.get("msisdn")).password = decrypt(p.get("encpasswd"));
                return answer(OK);
            case "RP":
                user = users.get(p.get("msisdn"));
                if (user == null) {
                    return answer(NO_ACCOUNT);
                }
                if (!takeCode(p.get("msisdn"), p.get("validcode"))) {
                    return answer(WRONG_SMS_CODE);
                }
                user.password = decrypt(p.get("encpasswd"));
                return answer(OK);
            case "CP":
            case "UG":
                user = users.get(p.get("msisdn"));
                if (user == null) {
                    return answer(NO_ACCOUNT);
                }
                if (!user.password.equals(decrypt(p.containsKey("encoldpasswd") ? p.get("encoldpasswd") : p.get("encpasswd")))) {
                    return answer(WRONG_PASSWORD);
                }
                if ("CP".equals(type)) {
                    user.password = decrypt(p.get("encpasswd"));
                }
                return answer(OK);
            case "UP":
                user = users.get(LoginIdDecode(p.get("username")));
                if (user == null) {
                    return answer(NO_ACCOUNT);
                }
                if (!user.password.equals(decrypt(p.get("encpasswd")))) {
                    return answer(WRONG_PASSWORD);
                }
                String check = secondChecks.get(user.name);
                if ("image".equals(check) && "true".equals(p.get("tvflag"))) {
                    String shown = imageCodes.get(String.valueOf(p.get("sessionid")));
                    if (shown == null || shown.isEmpty() || !shown.equals(p.get("validcode"))) {
                        return answer(WRONG_IMAGE_CODE);
                    }
                    imageCodes.remove(p.get("sessionid"));
                    secondChecks.remove(user.name);
                } else if (check != null) {
                    return secondCheck(user.name, check);
                }
                return keySet(user, passwordSecret(user), decrypt(p.get("enccnonce")), type);
            case "DUP":
                String smsCode = p.get("verificationcode");
                if (!takeCode(p.get("username"), smsCode)) {
                    return answer(WRONG_SMS_CODE);
                }
                user = users.containsKey(p.get("username")) ? users.get(p.get("username")) : newUser(p.get("username"));
                if ("true".equals(p.get("tvflag"))) {
                    secondChecks.remove(user.name, "sms");
                }
                return keySet(user, md5(user.name + ":idmp.example:" + smsCode), decrypt(p.get("enccnonce")), type);
            case "TPL":
                String name = p.get("openIDType") + "_" + p.get("openID");
                user = users.containsKey(name) ? users.get(name) : newUser(name);
                return keySet(user, md5(name + ":idmp.example:" + name), decrypt(p.get("enccnonce")), type);
            case "LT":
                return answer(btids.containsKey(String.valueOf(p.get("btid"))) ? OK : BTID_NOT_EXIST);
            case "QU":
                user = users.get(String.valueOf(decrypt(p.get("encloginid"))));
                if (user == null) {
                    return answer(NO_ACCOUNT);
                }
                return answer(OK).addHeader("Query-Result", new JSONObject()
                        .put("nickname", URLEncoder.encode(user.nickname, "UTF-8")).put("avatar", user.avatar)
                        .put("implicit", "0").put("msisdn", forClient(user.name)).put("email", "").toString());
            case "NS":
                user = users.get(String.valueOf(decrypt(p.get("encloginid"))));
                if (user == null) {
                    return answer(NO_ACCOUNT);
                }
                user.nickname = LoginIdDecode(p.get("nickname"));
                return answer(OK);
            case "AS":
                user = users.get(String.valueOf(decrypt(p.get("encloginid"))));
                if (user == null || !body.contains("encavatar=")) {
                    return answer(NO_ACCOUNT);
                }
                user.avatar = base + "/avatar/" + user.passid + ".png";
                return answer(OK).addHeader("Query-Result", forClient(user.avatar));
            case "QG":
                return answer(OK).addHeader("Query-Result", new JSONObject()
                        .put("customerid", forClient("C" + md5(p.get("Phone_ID")).substring(0, 12)))
                        .put("deviceid", p.get("Phone_ID")).put("deviceidtype", "0").toString());
            case "QTR":
                return answer(OK).addHeader("Query-Result", new JSONObject().put("openid", p.get("openID")).toString());
            case "UC":
                // a number without an account here still needs a password set
                return answer(OK).addHeader("Query-Result", new JSONObject()
                        .put("setpwd", users.containsKey(String.valueOf(p.get("msisdn"))) ? "0" : "1").toString());
            case "UCP":
            case "BD":
            case "UG_BD":
            case "CV_UBD":
                String number = "UCP".equals(type) ? p.get("msisdn")
                        : decrypt("BD".equals(type) ? p.get("encmsisdnNew") : p.get("encmsisdn"));
                if ("BD".equals(type) && p.containsKey("BTID")) {
                    // with a key set the number comes AES-encrypted under the account's personal secret
                    byte[] ks = keySets.get(String.valueOf(btids.get(p.get("BTID"))));
                    number = ks == null ? null : aesDecrypt(p.get("encmsisdnNew"), hex(hmac(ks, "personal")).substring(0, 32));
                }
                return answer(takeCode(number, p.get("validcode")) ? OK : WRONG_SMS_CODE);
            case "QRC_VC":
                String sessionid = hex(bytes(16));
                qrSessions.put(sessionid, "");
                lastQrSession = sessionid;
                lastQrApp = app;
                return answer(OK).addHeader("Query-Result", new JSONObject().put("sessionid", sessionid)
                        .put("qrcontent", base + "/sso/qrlogin?sessionid=" + sessionid).toString());
            case "SCANED":
                return answer(qrSessions.containsKey(String.valueOf(p.get("sessionid"))) ? OK : QR_NOT_CONFIRMED);
            case "LOGIN":
                String passid = checkToken(p.get("token"), app.key);
                if (passid == null || !qrSessions.containsKey(String.valueOf(p.get("sessionid")))) {
                    return answer(TOKEN_INVALID);
                }
                qrSessions.put(p.get("sessionid"), passid);
                return answer(OK);
            case "QRC":
                String confirmed = qrSessions.get(String.valueOf(decrypt(p.get("encsessionid"))));
                if (confirmed == null || confirmed.isEmpty()) {
                    return answer(QR_NOT_CONFIRMED);
                }
                qrSessions.remove(decrypt(p.get("encsessionid")));
                for (User u : users.values()) {
                    if (u.passid.equals(confirmed)) {
                        String cnonce = decrypt(p.get("enccnonce"));
                        return keySet(u, cnonce, cnonce, type);
                    }
                }
                return answer(NO_ACCOUNT);
            case "HS":
                return answer(SMS_NOT_RECEIVED);
            default:
                // WP: the number of a WAP login comes from the mobile gateway, which is not here.
                return answer(NOT_SUPPORTED);
        }
    }

    /** A password login that needs the second check: 103515, or 103516 with the session of a check image. */
    private MockResponse secondCheck(String msisdn, String how) throws Exception {
        JSONObject result = new JSONObject().put("msisdn", msisdn);
        if ("sms".equals(how)) {
            return answer(SECOND_CHECK_SMS).addHeader("Query-Result", result.toString());
        }
        String sessionid = hex(bytes(16));
        imageCodes.put(sessionid, "");
        return answer(SECOND_CHECK_IMAGE).addHeader("Query-Result", result.put("sessionid", sessionid)
                .put("url", base + CHECK_IMAGE_PATH).toString());
    }

    /** The check image of a session: a PNG of a new random code of four letters, which replaces the session's code. */
    private MockResponse checkImage(String sessionid) throws Exception {
        if (!imageCodes.containsKey(sessionid)) {
            return new MockResponse().setResponseCode(404);
        }
        StringBuilder code = new StringBuilder();
        while (code.length() < 4) {
            code.append((char) ('a' + random.nextInt(26)));
        }
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(code.toString(), 12, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        imageCodes.put(sessionid, code.toString());
        lastImageCode = code.toString();
        return new MockResponse().setResponseCode(200).addHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray()));
    }

    private static String LoginIdDecode(String text) throws Exception {
        return text == null ? null : URLDecoder.decode(text, "UTF-8");
    }

    private MockResponse answer(int code) {
        return new MockResponse().setResponseCode(200).addHeader("resultCode", String.valueOf(code));
    }

    private User newUser(String name) {
        User u = new User();
        u.name = name;
        u.passid = String.valueOf(100000000L + random.nextInt(900000000));
        users.put(name, u);
        return u;
    }

    private boolean takeCode(String msisdn, String code) {
        return code != null && msisdn != null && code.equals(smsCodes.get(msisdn)) && smsCodes.remove(msisdn) != null;
    }

    /** The login secret of a password login, as the client's key engine derives it. */
    private static String passwordSecret(User user) {
        return md5(user.name + ":idmp.example:" + user.password);
    }

    /** A 103000 login answer: KS = HMAC(secret, nonce:cnonce), mac = HMAC(KS, WWW-Authenticate). */
    private MockResponse keySet(User user, String secret, String cnonce, String type) throws Exception {
        String nonce = Base64.getEncoder().encodeToString(bytes(18));
        String btid = "b@" + user.passid + "@" + hex(bytes(4));
        user.sqn++;
        String www = "Digest Nonce=" + nonce + ",BTID=" + btid + ",lifetime=86400,sqn=" + user.sqn
                + ",username=" + user.name + ",passid=" + user.passid + ",authtype=" + type
                + ",msisdn=" + user.name + ",implicit=0";
        byte[] ks = hmac(secret.getBytes(StandardCharsets.UTF_8), nonce + ":" + cnonce);
        keySets.put(user.passid, ks);
        btids.put(btid, user.passid);
        return answer(OK).addHeader("WWW-Authenticate", www).addHeader("mac", hex(hmac(corruptMac ? new byte[32] : ks, www)));
    }

    /** The passid of a token the key engine made for this app with the KS held here, or null. */
    private String checkToken(String token, String appKey) {
        try {
            String[] parts = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\\|");
            byte[] ks = keySets.get(parts[0]);
            String expect = hex(hmac(ks, parts[0] + "|" + appKey + "|" + parts[1]));
            return expect.equals(parts[2]) ? parts[0] : null;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean verify(String header, String signature) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(clientKey);
            s.update(header.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, serverKey);
            return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String forClient(String text) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, clientKey);
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String aes(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("MD5", key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return hex(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String aesDecrypt(String hexText, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest("MD5", key.getBytes(StandardCharsets.UTF_8)), "AES"));
        byte[] in = new byte[hexText.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] digest(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        return hex(digest("MD5", text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
