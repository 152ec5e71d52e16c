/*
 * Drives the Lua-facing "Util" actions through LuaManager.exec(class, action, JSON argument array,
 * callback id) and checks each reply's JSON status and message. Platform answers come from
 * Robolectric shadows: storage statistics, system properties, media, packages, permissions,
 * location and web views. setUp() wires a fresh Activity into VenusActivity, PermissionManager and
 * Utils, because the actions reach the platform through them. Results that arrive later are
 * recorded as lines in VenusActivity.received(). await() pumps the main looper until such a line
 * appears, and async() builds the exact line expected for a callback id.
 */
package com.calnolor.video.luatojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;

import com.calnolor.video.MyApplication;
import com.calnolor.video.PermissionManager;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.WDViewClient;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.utils.StorageUtils;
import com.chinamobile.authclient.AuthClient;
import com.igexin.sdk.PushManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selnolix.cntvpassport.PassportProvider;
import com.selnolix.localserver.service.RefusingLocalServer;
import com.selnolix.passport.service.RefusingUserInfo;
import com.stbconfig.StbConfigProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.BufferedReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class UtilsTest {
	/**
	 * One LuaManager is shared by every test. Per-test state comes only from what setUp() rewires.
	 */
	private final LuaManager lua = LuaManager.getInstance();
	private Application app;
	private Activity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		VenusActivity.clearReceived();
		// The actions start activities, request permissions and show dialogs through this
		// activity, so it is installed before anything is called.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		VenusActivity.getInstance().setActivity(activity);
		new PermissionManager(activity, VenusActivity.getInstance());
		// Utils keeps its context in a field. Setting it to this test's application keeps a
		// context from an earlier test from being used.
		Utils.getInstance().mContext = app;
	}

	private String call(String action, String args, String cb) throws Exception {
		JSONObject r = new JSONObject(lua.exec("Util", action, args, cb));
		// The whole reply is the assertion message, so a failing status shows its error text.
		// optString returns "" when the reply has no message.
		assertEquals(r.toString(), LuaResult.Status.OK.ordinal(), r.getInt("status"));
		return r.optString("message");
	}

	private static String async(String cb, String message) {
		// An asynchronous result is recorded as "async", the callback id, and the JSON of an OK
		// LuaResult wrapping the message.
		return "async " + cb + " " + new LuaResult(LuaResult.Status.OK, message).getJSONString();
	}

	/** Runs the main looper until the engine stand-in got a line starting with prefix. */
	private static String await(String prefix) throws Exception {
		// Up to 200 rounds of 20 ms, about four seconds. Each round idles the main looper once and
		// then scans every line received so far, so a match that came earlier also counts.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			for (String line : VenusActivity.received()) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + prefix + " in " + VenusActivity.received());
	}

	@Test
	public void deviceFactsAreThisMachines() throws Exception {
		JSONObject cpu = new JSONObject(call("getCpuInfo", "[]", "1"));
		// Only entries from cpu0 to cpu9 are counted. The action's NumCores must equal this count
		// of the host's cpu directories.
		String[] cores = new File("/sys/devices/system/cpu/").list((d, n) -> n.matches("cpu[0-9]"));
		assertEquals(String.valueOf(cores.length), cpu.getString("NumCores"));
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The first meminfo line with its label and unit removed, so the value is the total in
			// kB as a bare number.
			assertEquals(meminfo.readLine().replaceAll("kB", "").replaceAll("MemTotal:", "").trim(),
					cpu.getString("TotalMemory"));
		}
		// the platform's file system statistics: 4096-byte blocks
		ShadowStatFs.registerStats(app.getFilesDir(), 25600, 12800, 6400);
		// 25600 blocks of 4096 bytes is 104857600 bytes, which is 100 MiB in total, the answer for
		// flag 1. For flag 0 the 6400 available blocks give 25 MiB, not the 12800 free ones. A
		// directory with no statistics answers "0".
		assertEquals("100", call("getStorageSize", "[\"" + app.getFilesDir() + "\",1]", "1"));
		assertEquals("25", call("getStorageSize", "[\"" + app.getFilesDir() + "\",0]", "1"));
		assertEquals("0", call("getStorageSize", "[\"/no/such/dir\",0]", "1"));

		ShadowSystemProperties.override("epg.province", "henan");
		assertEquals("henan", call("getEpgProvince", "[]", "1"));
		ShadowSystemProperties.override("ro.serialno", "SN20240229000000000042");
		assertEquals("SN20240229000000000042", call("getDSN", "[]", "1"));
		// The 22-character serial comes back cut to its first 20 characters.
		// shortSerialNumberIsGivenWhole shows that a 6-character serial is returned unchanged.
		assertEquals("SN202402290000000000", call("getSelnolixSerialNumber", "[]", "1"));
		String uuid = call("getUuid", "[]", "1");
		assertTrue(uuid, uuid.matches("[0-9a-f-]{36}"));
		// A second call returns the same UUID, so the value is kept and not made anew on each
		// call.
		assertEquals(uuid, call("getUuid", "[]", "1"));
		// the engine's files as venus.zip unpacks them
		new File(MyApplication.appAbsPath, "module").mkdirs();
		Files.write(new File(MyApplication.appAbsPath, "module/clientid.xml").toPath(), "<id>7</id>".getBytes());
		Files.write(new File(MyApplication.appAbsPath, "channelid.ini").toPath(), "00110022".getBytes());
		int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// The pieces are joined with '|': package name, version code, the clientid.xml text, then
		// the channelid.ini text.
		assertEquals(app.getPackageName() + "|" + versionCode + "|<id>7</id>|00110022",
				call("getAppBaseInfoString", "[]", "1"));
	}

	@Test
	public void licenceIsRefusedWithItsErrorNumber() throws Exception {
		RefusingLocalServer.bindTo(app);
		call("getSelnolixLicense", "[]", "lic");
		// A refused licence still answers through the callback, with code "1" and the service's
		// error number in desc.
		assertEquals(async("lic", "{\"code\":\"1\",\"desc\":\"errorNum = 403\"}"), await("async lic"));
		// no LocalServer app: the passport app's service is asked, and refuses too
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(
				"com.selnolix.localserver.service.LOCAL_SERVER_SERVICE").setPackage("com.selnolix.localserver"), null, null);
		// The passport app's service is bound in place of the LocalServer one, and it also
		// refuses.
		RefusingUserInfo.bindTo(app);
		VenusActivity.clearReceived();
		call("getSelnolixLicense", "[]", "lic");
		assertEquals(async("lic", "{\"code\":\"1\",\"desc\":\"errorNum = 403\"}"), await("async lic"));

		final String[] passport = { "unset" };
		final PassportProvider provider = new PassportProvider(app);
		// The call runs on its own thread. The main looper is idled in 20 ms steps while that
		// thread lives, so work the call posts to the main thread can run.
		Thread t = new Thread(() -> passport[0] = provider.getCNTV5Passport());
		t.start();
		while (t.isAlive()) {
			ShadowLooper.idleMainLooper();
			t.join(20);
		}
		assertNull(passport[0]);
		// After the refusal the provider returns no passport and keeps the service's error code.
		assertEquals(RefusingLocalServer.ERROR_NOT_LICENSED, provider.getErrorCode());
	}

	@Test
	public void dateChosenInTheDialogReachesTheListenCallback() throws Exception {
		call("setDateOrTimeListen", "[]", "dt");
		call("getDate", "[]", "2");
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 1 is reported as 2. The day is not
		// zero-padded.
		dialog.updateDate(2024, 1, 29);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(async("dt", "2024-2-29"), await("async dt"));
		// Showing the dialog also records the test's activity as VenusActivity.appActivity.
		assertEquals(activity, VenusActivity.appActivity);
	}

	@Test
	public void appsAndIntents() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.player";
		info.versionCode = 5;
		shadowOf(app.getPackageManager()).installPackage(info);
		// The installed version code is 5. The answer is "1" only when it is greater than the
		// given number: 4 gives "1", 5 gives "0", and a package that is not installed gives "0".
		assertEquals("1", call("isPackageInstalled", "[\"com.example.player\",4]", "1"));
		assertEquals("0", call("isPackageInstalled", "[\"com.example.player\",5]", "1"));
		assertEquals("0", call("isPackageInstalled", "[\"com.example.none\",0]", "1"));

		call("startOtherApp", "[\"android.intent.action.VIEW\",\"player://play?id=7\"]", "1");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("player://play?id=7"), started.getData());
		// The application context starts the activity, which needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		call("sendDataByBroadcast", "[\"com.example.ACTION\",\"k\",\"v\"]", "1");
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.example.ACTION", sent.getAction());
		assertEquals("v", sent.getStringExtra("k"));

		call("runVideoAlbum", "[]", "1");
		// The album is opened for a result with request code 104, on the activity and not on the
		// application.
		assertEquals(104, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		call("appRecommend", "[\"http://127.0.0.1/app\"]", "1");
		assertEquals(Uri.parse("http://127.0.0.1/app"), shadowOf(activity).getNextStartedActivity().getData());
		call("appBackground", "[]", "1");
		// Going to the background starts the home screen and does not finish the activity.
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		call("copyText", "[\"copied\"]", "1");
		assertEquals("copied", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void mediaLengthFirstFrameAndComposedImage() throws Exception {
		// what the platform's media decoders find in the files
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/media/a.mp3"), new MediaInfo(3600, 0));
		// 3600 ms is answered as "4", and 2000 ms in a later test as "2", so the seconds are not
		// cut down to whole seconds.
		assertEquals("4", call("getAudioTime", "[\"/media/a.mp3\"]", "1"));
		ShadowMediaMetadataRetriever.addFrame("/media/v.mp4", 1, image(320, 180, Color.GREEN));
		File frame = new File(app.getCacheDir(), "frame.jpg");
		assertEquals("1", call("getFirstVideoBitmap", "[\"/media/v.mp4\",\"" + frame + "\"]", "1"));
		assertEquals(320, ImageIO.read(frame).getWidth());

		File top = new File(app.getCacheDir(), "top.png");
		File bottom = new File(app.getCacheDir(), "bottom.png");
		// Robolectric's legacy graphics keep the sizes, not the drawn pixels
		image(640, 360, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(top));
		image(100, 100, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(bottom));
		File out = new File(app.getCacheDir(), "out.jpg");
		// The output is expected at 1280x720, which is neither input's size nor the stacked height
		// 360 + 100.
		assertEquals("1", call("imageLink", "[\"" + top + "\",\"" + bottom + "\",\"" + out + "\"]", "1"));
		BufferedImage composed = ImageIO.read(out);
		assertEquals(1280, composed.getWidth());
		assertEquals(720, composed.getHeight());
	}

	private static Bitmap image(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void qrImageShaAndEncryption() throws Exception {
		File png = new File(app.getCacheDir(), "qr.png");
		assertEquals("1", call("createQRImage", "[\"https://tv.local/bind?c=42\",\"300\",\"" + png + "\"]", "1"));
		BufferedImage image = ImageIO.read(png);
		int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		// Decoding the written PNG with ZXing must give back exactly the encoded text, so the
		// image is a readable QR code.
		assertEquals("https://tv.local/bind?c=42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), rgb)))).getText());
		// The file cannot be written here, so the answer is "0".
		assertEquals("0", call("createQRImage", "[\"x\",\"300\",\"/no/such/dir/q.png\"]", "1"));

		// Lowercase hex of the 20-byte SHA-1 digest of "abc".
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", call("SHA1", "[\"abc\"]", "1"));
		String secret = call("iflyEncrypt", "[\"play 电视\"]", "1");
		assertNotEquals("play 电视", secret);
		// Decrypting the ciphertext returns the original text, including the non-ASCII characters.
		assertEquals("play 电视", call("iflyDecrypt", "[\"" + secret + "\"]", "1"));
		assertFalse(call("encrypt", "[\"play\"]", "1").isEmpty());
		// the RSA keys are withheld placeholders
		assertEquals("", call("RSAEncrypt", "[\"play\"]", "1"));
	}

	/** The user's answer as the platform's package manager keeps it. */
	private void grant(String permission, boolean granted) {
		// The shadow's live PackageInfo is edited in place, so the change takes effect on the next
		// permission check.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Robolectric counts every permission the manifest requests as granted to the app itself
		for (int i = 0; i < info.requestedPermissions.length; i++) {
			// The suffix is stripped before comparing, so an entry denied earlier can be found and
			// granted again. Permissions the manifest does not request are left alone.
			if (info.requestedPermissions[i].replace("#denied", "").equals(permission)) {
				// A renamed entry no longer matches the permission's name, so the app does not
				// count it as granted.
				info.requestedPermissions[i] = granted ? permission : permission + "#denied";
			}
		}
	}

	@Test
	public void locationAfterBothGrantsArrivesAsEvent19() throws Exception {
		grant(Manifest.permission.ACCESS_COARSE_LOCATION, false);
		grant(Manifest.permission.READ_PHONE_STATE, false);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		// With both permissions refused, getLatlng first asks for coarse location.
		call("getLatlng", "[0]", "1");
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		grant(Manifest.permission.ACCESS_COARSE_LOCATION, true);
		// Request code 9 answers the location request. Only after it is granted does the chain ask
		// for READ_PHONE_STATE, which is answered with code 2.
		PermissionManager.onRequestPermissionsResult(9, new String[] { PermissionManager.LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Manifest.permission.READ_PHONE_STATE,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		grant(Manifest.permission.READ_PHONE_STATE, true);
		PermissionManager.onRequestPermissionsResult(2, new String[] { PermissionManager.READ_PHONE_STATE },
				new int[] { PackageManager.PERMISSION_GRANTED });

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(34.75);
		fix.setLongitude(113.625);
		shadowOf(lm).simulateLocation(fix);
		// no geocoder data on this host: no city name
		assertEquals("event 19 34.75;113.625;", await("event 19"));
		List<String> got = VenusActivity.received();
		// The location grant is also reported to the engine, as a "permission" line carrying
		// Util.buildInt8 of 9 and 1.
		assertTrue(got.toString(), got.contains("permission " + Util.buildInt8((short) 9, (short) 1) + " "));
	}

	@Test
	public void provinceTokens() throws Exception {
		AuthClient.setBoxToken("js-token");
		call("getTokenByProvince", "[1]", "1");
		// Province 1 answers with result "1000" and the box token set on AuthClient.
		assertEquals("event 47 {\"result\":\"1000\",\"token\":\"js-token\",\"province\":\"1\"}", await("event 47"));
		// The token is static, so it is cleared to keep it from leaking into other tests.
		AuthClient.setBoxToken(null);

		VenusActivity.clearReceived();
		Robolectric.setupContentProvider(StbConfigProvider.class, StbConfigProvider.AUTHORITY);
		Uri uri = Uri.parse("content://stbconfig/authentication");
		// Province 2 reads name/value rows from the stbconfig provider. The username and
		// user_token rows become the username and token fields.
		for (String[] row : new String[][] { { "username", "hn-user" }, { "user_token", "hn-token" } }) {
			ContentValues values = new ContentValues();
			values.put("name", row[0]);
			values.put("value", row[1]);
			app.getContentResolver().insert(uri, values);
		}
		call("getTokenByProvince", "[2]", "1");
		assertEquals("event 47 {\"username\":\"hn-user\",\"token\":\"hn-token\",\"province\":\"2\"}", await("event 47"));
	}

	@Test
	public void hotspotRefusedByThePlatformAndDeviceIp() throws Exception {
		// The platform refuses to start the hotspot, so openAp answers "0".
		assertEquals("0", call("openAp", "[\"TV-AP\",\"secret123\"]", "1"));
		call("closeAp", "[]", "1");
		assertEquals("127.0.0.1", call("getDeviceIp", "[\"lo\"]", "1"));
		// An interface that does not exist gives an empty address rather than an error.
		assertEquals("", call("getDeviceIp", "[\"nosuch0\"]", "1"));
	}

	@Test
	public void webViewBackFlagBackAndTouch() throws Exception {
		WebView web = new WebView(activity);
		WDViewClient client = new WDViewClient();
		web.setWebViewClient(client);
		VenusActivity.getInstance().mWebview = web;
		// the web engine's part: a second page makes history
		shadowOf(web).setCanGoBack(true);
		// The client learns of history only through this callback. Together with canGoBack it
		// makes getBackFlag answer "true".
		client.doUpdateVisitedHistory(web, "http://127.0.0.1/2", false);
		assertEquals("true", call("getBackFlag", "[]", "1"));
		call("backToPre", "[]", "1");
		// backToPre calls goBack on the web view exactly once.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		call("forbidWebTouch", "[]", "1");
		call("setWebTouch", "[]", "1");
		// Each touch call records one line, in call order, and no other action here adds a line.
		assertEquals(Arrays.asList("webTouch false", "webTouch true"), VenusActivity.received());
	}

	@Test
	public void thirdPartyInitWithGetuiAndSmsPermission() throws Exception {
		Bundle meta = new Bundle();
		meta.putString("getui_flag", "yes");
		// The metadata flag is set on the package's live ApplicationInfo before initThirdSDK reads
		// it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		call("initThirdSDK", "[]", "1");
		assertEquals(Arrays.asList("player init"), VenusActivity.received());
		// The push tags are set to the app's version name.
		assertEquals(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName),
				PushManager.getInstance().getTags());

		grant(Manifest.permission.SEND_SMS, false);
		// Code 7 requests SEND_SMS, but only because it was denied first.
		call("requestSimplePermission", "[7]", "1");
		assertEquals(Manifest.permission.SEND_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void missingArgumentsAnswerJsonException() throws Exception {
		// Each of these actions reads arguments from the array. An empty array answers
		// JSON_EXCEPTION instead of throwing out of exec.
		for (String action : new String[] { "getStorageSize", "SHA1", "getLatlng", "isPackageInstalled" }) {
			JSONObject r = new JSONObject(lua.exec("Util", action, "[]", "1"));
			assertEquals(action, LuaResult.Status.JSON_EXCEPTION.ordinal(), r.getInt("status"));
		}
		// An unknown action name answers INVALID_ACTION.
		assertEquals(LuaResult.Status.INVALID_ACTION.ordinal(),
				new JSONObject(lua.exec("Util", "noSuchAction", "[]", "1")).getInt("status"));
	}

	@Test
	public void noSecondaryCardGivesNoExternalPath() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, true);
		// Even with read access granted, no secondary card is found, so the external path is "".
		assertEquals("", new StorageUtils().getStoragePathByType(StorageUtils.SD_External));
	}

	@Test
	public void unreadableVideoGivesNoFrameAndTheAudioPlayerIsReleased() throws Exception {
		// The retriever throws for this source, so no frame is written and the action answers "0".
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/media/none.mp4"), new IllegalArgumentException("no such file"));
		assertEquals("0", call("getFirstVideoBitmap", "[\"/media/none.mp4\",\"" + new File(app.getCacheDir(), "none.jpg") + "\"]", "1"));

		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The listener captures the shadow of each MediaPlayer the action creates, so its state
		// can be checked after the call returns.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/media/b.mp3"), new MediaInfo(2000, 0));
		assertEquals("2", call("getAudioTime", "[\"/media/b.mp3\"]", "1"));
		// END is the state after release(), so the player used to read the duration has been
		// released.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void shortSerialNumberIsGivenWhole() throws Exception {
		ShadowSystemProperties.override("ro.serialno", "SN2024");
		assertEquals("SN2024", call("getSelnolixSerialNumber", "[]", "1"));
	}
}
