/*
 * Builds the box around the app for StartExample: the constructor starts the servers and sets
 * platform state, and must run before launch. run and tick move Robolectric's paused clock along
 * with real time and drain the main looper, while a list of ActivityControllers acts as the back
 * stack and mirrors how Android starts, covers and finishes activities. Service calls the app
 * makes are caught by the ServiceHost shadow into a static queue and carried out by tick between
 * looper runs. step turns each "!" item into an action of the user, the platform or a server, and
 * print reports only what is new since its last call.
 */
package com.calnolor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import authcommon.SignInServer;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.nfc.NfcTagStandIn;
import com.calnolor.video.nfc.NfcUtil;
import com.calnolor.video.nfc.ble.BleDaemonStandIn;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;
import com.elvilio.standin.BindingRelayServer;
import com.elvilio.standin.PhoneClient;
import com.selnolix.localserver.service.RefusingLocalServer;
import com.selnolix.passport.service.RefusingUserInfo;
import com.stbconfig.StbConfigProvider;
import com.valrerex.analitics.standin.AnalyticsCollector;
import com.zendarel.uem.standin.CollectorStandIn;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import tv.standin.ShadowAdSDK;
import tv.standin.ShadowLoginSDK;
import tv.standin.UpgradeServer;

/**
 * The host's part in the start example: what the box, the platform, other apps, the user and the
 * servers do for the app. It starts the stand-in servers on loopback and points the app's settings
 * at them (a setting given on the command line wins), builds and binds the app's own services and
 * builds every activity the app starts, lets time pass as on a box, takes the "!" steps and prints
 * what reached the phone, the BLE daemon, the collectors and the upgrade server, and the toasts.
 */
public class StartHost {
	/**
	 * Hex of the one signature put on the app's package and registered with the sign-in server, so
	 * both hold the same bytes.
	 */
	private static final String SIGNATURE_HEX = "30820122300d";
	/** What the app asked of the service manager, taken on the main thread as Android does. */
	private static final ConcurrentLinkedQueue<Object[]> serviceCalls = new ConcurrentLinkedQueue<>();

	private final Application app;
	private final BindingRelayServer relay;
	private final SignInServer signIn;
	private final CollectorStandIn collector;
	private final AnalyticsCollector analytics;
	private final UpgradeServer upgrade;
	private final BleDaemonStandIn daemon;
	/**
	 * The back stack: the last controller is the front activity that front() returns.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Activities started for a result, mapped to the request code their caller gave; finished()
	 * delivers their result to the activity below and drops the entry.
	 */
	private final Map<Activity, Integer> forResult = new HashMap<>();
	/**
	 * Service controllers by class name, built once and reused by start and bind until a
	 * "!service" step replaces one.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * One binder per service from its first onBind; dropped when the last connection unbinds, so
	 * the next bind calls onBind again.
	 */
	private final Map<String, IBinder> binders = new HashMap<>();
	private final Map<ServiceConnection, String> connections = new HashMap<>();
	/**
	 * Frames the phone client's reader thread queues, drained by print on the test thread.
	 */
	private final ConcurrentLinkedQueue<String> phoneFrames = new ConcurrentLinkedQueue<>();
	private final ConcurrentLinkedQueue<String> ssoAnswers = new ConcurrentLinkedQueue<>();
	private PhoneClient phone;
	private NfcTagStandIn tag;
	private String barcode;
	private String smsCode = "";
	private String imageCode = "";
	private String qrSession = "";
	/**
	 * These four count how many entries of lists that are read whole each time print has already
	 * shown, so each entry is printed once.
	 */
	private int toasts;
	private int daemonMessages;
	private int collectorPosts;
	private int upgradePaths;
	/**
	 * The nanoTime up to which Robolectric's clock has been advanced; tick adds only whole
	 * milliseconds and carries the rest.
	 */
	private long clock = System.nanoTime();
	/**
	 * Start ids for onStartCommand, counted up across all services.
	 */
	private int startId;

	/** Starts the stand-ins and makes the box: before the launch. */
	public StartHost(Application app) throws Exception {
		this.app = app;
		// Each server is started through kept, so an address given on the command line is the one
		// the app uses.
		relay = kept(BindingRelayServer::shared, BindingRelayServer.SETTING);
		collector = kept(CollectorStandIn::start, "uem.collector");
		analytics = kept(() -> {
			AnalyticsCollector started = new AnalyticsCollector();
			started.start();
			return started;
		}, "analitics.collect.server", "analitics.device.server");
		signIn = new SignInServer();
		String signInUrl = signIn.start();
		// Only when no sign-in address was given does the app get the server just started.
		if (System.getProperty("sso.server") == null) {
			System.setProperty("sso.server", signInUrl);
		}
		// the app as the start signs it, registered with the sign-in server under the manifest's app id
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(SIGNATURE_HEX) };
		signIn.registerApp("YOUR_APP_ID", "YOUR_APP_KEY", app.getPackageName(), new Signature(SIGNATURE_HEX).toByteArray(), "2");
		upgrade = new UpgradeServer();
		// loginSDK asks for its upgrade server under the key "tms", so that key points at this
		// UpgradeServer unless tms.server names another.
		ShadowLoginSDK.serverAddresses.put("tms", System.getProperty("tms.server", upgrade.url()));
		daemon = BleDaemonStandIn.start();

		RefusingLocalServer.bindTo(app);
		RefusingUserInfo.bindTo(app);
		Robolectric.setupContentProvider(StbConfigProvider.class, StbConfigProvider.AUTHORITY);
		// NFC is declared present and the network location provider enabled, so the app finds
		// both; fixes come only from the location step.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Alarms the app sets go off by themselves as the clock passes their time.
		ShadowAlarmManager.setAutoSchedule(true);
		// MediaPlayer takes each file's duration from mediaInfo, so playback lasts as long as the
		// audio does.
		ShadowMediaPlayer.setMediaInfoProvider(StartHost::mediaInfo);
	}

	/**
	 * Unlike Supplier, a starter may throw, so a server that fails to start aborts the
	 * constructor.
	 */
	interface Starter<T> {
		T start() throws Exception;
	}

	/** Starts a stand-in that names itself in settings; a setting given on the command line stays. */
	private static <T> T kept(Starter<T> starter, String... settings) throws Exception {
		// Given values are read before the start because a starter may write its own address into
		// the same settings; afterwards each given value is written back, and settings not given
		// keep what the starter set. With -Duem.collector=X the app still sees X after
		// CollectorStandIn starts.
		String[] given = new String[settings.length];
		for (int i = 0; i < settings.length; i++) {
			given[i] = System.getProperty(settings[i]);
		}
		T server = starter.start();
		for (int i = 0; i < settings.length; i++) {
			if (given[i] != null) {
				System.setProperty(settings[i], given[i]);
			}
		}
		return server;
	}

	/** A file's length as the platform's decoder finds it in the file's header. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		try {
			// The path is read from DataSource's private dataSource field by reflection.
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			AudioFileFormat format = AudioSystem.getAudioFileFormat(new File((String) field.get(source)));
			// Milliseconds are frames × 1000 / frame rate: 88,200 frames at 44,100 frames a second
			// give 2000 ms; multiplying first keeps whole milliseconds for short files.
			return new ShadowMediaPlayer.MediaInfo(
					(int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate()), 0);
		} catch (Exception e) {
			// A file AudioSystem cannot read, or any other failure, gives null, leaving the player
			// with no media info for that source.
			return null;
		}
	}

	public void stop() {
		if (phone != null) {
			phone.close();
		}
		// Each server is closed on its own, so one already down does not keep the rest up; method
		// references fit their different stop methods to AutoCloseable.
		for (AutoCloseable server : new AutoCloseable[] { collector::stop, analytics::shutdown, signIn::stop,
				upgrade::shutdown, daemon::stop }) {
			try {
				server.close();
			} catch (Exception e) {
				// already down
			}
		}
	}

	// ------------------------------------------------------------------ time, activities, services

	/** Lets the given time pass as on a box: the clock follows real time, and what falls due runs. */
	public void run(long millis) throws InterruptedException {
		// Ticks at least once and again after the deadline, sleeping 10 ms of real time between
		// ticks so the servers' and the phone reader's threads can run.
		long end = System.currentTimeMillis() + millis;
		do {
			tick();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		tick();
	}

	/** Runs until nothing new has come for a second (at most 15 s), printing what came. */
	public void settle() throws InterruptedException {
		// Each round lets 100 ms pass and prints; the loop ends once a whole second passes with
		// nothing printed, or after 15 s in all even while output keeps coming.
		long start = System.currentTimeMillis();
		long last = start;
		while (System.currentTimeMillis() - last < 1000 && System.currentTimeMillis() - start < 15000) {
			run(100);
			if (print() > 0) {
				last = System.currentTimeMillis();
			}
		}
	}

	private void tick() {
		long now = System.nanoTime();
		// Only whole milliseconds are applied and clock moves by exactly those, so the fraction
		// carries over: 2.7 ms elapsed advance 2 ms and 0.7 ms waits for a later tick.
		long millis = (now - clock) / 1000000;
		if (millis > 0) {
			clock += millis * 1000000;
			ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		}
		// The first idle runs what the clock made due, which may queue service calls or start
		// activities; once those are handled, the second idle runs what they posted, such as
		// onServiceConnected.
		shadowOf(Looper.getMainLooper()).idle();
		Object[] call;
		// Service calls ServiceHost queued since the last tick, carried out in order on this
		// thread.
		while ((call = serviceCalls.poll()) != null) {
			serviceCall(call);
		}
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// Each started intent is paired with the front activity's next for-result record; -1
			// marks an empty stack and means no result is expected.
			int requestCode = front() == null ? -1 : shadowOf(front()).getNextStartedActivityForResult().requestCode;
			started(next, requestCode);
		}
		finished();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launcher's start of the app. */
	public void launch(Intent intent) {
		System.out.println("> launch " + intent.toUri(0));
		activities.add(Robolectric.buildActivity(AppFakeActivity.class, intent).setup());
	}

	/** The analytics agent's collector stand-in. */
	public CollectorStandIn collector() {
		return collector;
	}

	public Activity front() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void started(Intent intent, int requestCode) {
		System.out.println("> start " + intent.toUri(0));
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		// Intents that resolve to nothing or to another package are only printed, as if another
		// app took them.
		if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
			return;
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		} catch (ClassNotFoundException e) {
			System.out.println("! no class " + info.activityInfo.name);
			return;
		}
		// With singleTask launch mode or FLAG_ACTIVITY_CLEAR_TOP, a live instance of the same
		// class found from the top down comes back: everything above it is finished, it gets
		// onNewIntent, and finished() removes the rest. Without either, or when none is found, a
		// new instance is pushed.
		boolean singleTask = info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		for (int i = activities.size() - 1; i >= 0 && (singleTask || clearTop); i--) {
			ActivityController<? extends Activity> existing = activities.get(i);
			if (existing.get().getClass() == type && !existing.get().isFinishing()) {
				for (int j = activities.size() - 1; j > i; j--) {
					activities.get(j).get().finish();
				}
				existing.newIntent(intent);
				finished();
				return;
			}
		}
		ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
		// Follows Android's order: the covered activity pauses, the new one is created and resumed
		// by setup, and only then is the covered one stopped.
		if (below != null) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		activities.add(controller);
		if (requestCode >= 0) {
			forResult.put(controller.get(), requestCode);
		}
		if (below != null) {
			below.stop();
		}
	}

	/** Ends the activities that finished; the one under the front one comes back and hears its result. */
	private void finished() {
		// Walks from the top down, so removing an entry does not shift the ones still to visit.
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = activities.get(i);
			Activity activity = controller.get();
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				continue;
			}
			boolean top = i == activities.size() - 1;
			activities.remove(i);
			// An activity already destroyed is only dropped from the stack.
			if (activity.isDestroyed()) {
				continue;
			}
			// Only the front one pauses, hands its result to the one beneath and brings that one
			// back with restart and resume before stopping itself; a finishing activity lower down
			// is simply destroyed.
			if (top) {
				controller.pause();
				ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
				if (below != null) {
					// Removing the entry keeps the result from being delivered twice.
					Integer requestCode = forResult.remove(activity);
					if (requestCode != null) {
						shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
								shadowOf(activity).getResultIntent());
					}
					below.restart().resume();
				}
				controller.stop();
			}
			controller.destroy();
		}
	}

	/** The app's own service for an intent, or null when another app's (left to the platform). */
	private static String ownService(Intent intent) {
		// Static because ServiceHost, a shadow with no StartHost of its own, calls it too.
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return info != null && app.getPackageName().equals(info.serviceInfo.packageName) ? info.serviceInfo.name : null;
	}

	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(String name, Intent intent) {
		ServiceController<? extends Service> controller = services.get(name);
		if (controller == null) {
			try {
				// Created with the intent that first reached it, or with null for a "!service"
				// step.
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, controller);
		}
		return controller;
	}

	private void serviceCall(Object[] call) {
		// Each call is {kind, a copy of the intent, the connection}; an unbind has no intent, so
		// its service is the one that connection was bound to.
		String what = (String) call[0];
		Intent intent = (Intent) call[1];
		String name = intent == null ? connections.get(call[2]) : ownService(intent);
		// Calls for other apps' services, and unbinds of connections never bound here, are
		// dropped.
		if (name == null) {
			return;
		}
		if (what.equals("start")) {
			System.out.println("> service " + intent.toUri(0));
			ServiceController<? extends Service> controller = service(name, intent);
			// Every start reaches onStartCommand with a new start id; the first start also creates
			// the service.
			controller.get().onStartCommand(intent, 0, ++startId);
		} else if (what.equals("bind")) {
			final ServiceConnection connection = (ServiceConnection) call[2];
			final ComponentName component = new ComponentName(app.getPackageName(), name);
			IBinder binder = binders.get(name);
			if (binder == null) {
				// onBind runs only for the first binding; later connections share that binder, as
				// on the platform.
				binder = service(name, intent).get().onBind(intent);
				binders.put(name, binder);
			}
			connections.put(connection, name);
			final IBinder bound = binder;
			// Posted to the main looper, so the app hears onServiceConnected on the next idle,
			// after its bindService call has returned.
			new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(component, bound));
		} else if (what.equals("unbind")) {
			connections.remove(call[2]);
			// onUnbind runs only when no other connection still names this service; the service is
			// not destroyed and stays in services.
			if (!connections.containsValue(name) && services.containsKey(name)) {
				services.get(name).get().onUnbind(new Intent(app, services.get(name).get().getClass()));
				binders.remove(name);
			}
		}
	}

	// ------------------------------------------------------------------ what came, printed

	/** Prints what reached the engine, the phone, the daemon, the servers, and the toasts; answers how many lines. */
	public int print() {
		int lines = 0;
		for (String line : VenusActivity.received()) {
			System.out.println("engine: " + line);
			// The text after "10##" in an engine line is kept as the barcode for "!phone bind": it
			// ends before the first quote or brace, and escaped slashes are undone, so
			// ...10##ab\/cd"} gives ab/cd.
			int at = line.indexOf("10##");
			if (at >= 0) {
				barcode = line.substring(at + 4).replaceAll("[\"}].*$", "").replace("\\/", "/");
			}
			lines++;
		}
		VenusActivity.clearReceived();
		String frame;
		while ((frame = phoneFrames.poll()) != null) {
			System.out.println("phone: " + frame);
			lines++;
		}
		List<byte[]> messages = daemon.messages();
		// Counters resume where the last print stopped, so each message, post, path and toast
		// prints once.
		for (; daemonMessages < messages.size(); daemonMessages++, lines++) {
			System.out.println("daemon: " + NfcUtil.parseNdefData(messages.get(daemonMessages)));
		}
		List<Map<String, String>> posts = collector.posts();
		for (; collectorPosts < posts.size(); collectorPosts++, lines++) {
			System.out.println("collector: " + posts.get(collectorPosts));
		}
		AnalyticsCollector.Record record;
		try {
			// Records are taken until the collector gives null; an interrupt ends the loop and
			// sets the thread's flag again.
			while ((record = analytics.take(0)) != null) {
				System.out.println("analytics: " + record.service + " " + record.json);
				lines++;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		List<String> paths = upgrade.paths();
		for (; upgradePaths < paths.size(); upgradePaths++, lines++) {
			System.out.println("upgrade: " + paths.get(upgradePaths));
		}
		String answer;
		while ((answer = ssoAnswers.poll()) != null) {
			System.out.println("sso: " + answer);
			lines++;
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++, lines++) {
			Toast toast = shown.get(toasts);
			// A toast with its own view prints the texts in that view; any other prints the latest
			// toast's text.
			System.out.println("toast: " + (toast.getView() != null ? texts(toast.getView(), false)
					: ShadowToast.getTextOfLatestToast()));
		}
		return lines;
	}

	/** The texts a view shows; with fields, each edit field as id=text. */
	private static String texts(View view, boolean fields) {
		// An invisible view is left out together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// EditText is a TextView, so without fields it falls to the next branch and prints its
		// text quoted; an edit field with no id prints as "?".
		if (view instanceof EditText && fields) {
			String id = view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
			sb.append(" [").append(id).append('=').append(((EditText) view).getText()).append(']');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" \"").append(((TextView) view).getText()).append('"');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i), fields));
			}
		}
		// With fields the leading space is kept so the texts follow the class name in screen();
		// without, it is trimmed for a toast line.
		return fields ? sb.toString() : sb.toString().trim();
	}

	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog counts, and only while it is showing.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	// ------------------------------------------------------------------ the host's steps

	/** The item with what the user read or was shown in place of %sms%, %image% and %qr%. */
	public String substitute(String item) {
		// Each placeholder becomes what the last sms, image or scan step stored.
		return item.replace("%sms%", smsCode).replace("%image%", imageCode).replace("%qr%", qrSession);
	}

	/** One "!" step; a step that is unknown or fails prints one line and the run goes on. */
	public void step(String item) {
		// w[0] is the step's name and rest everything after it, which a splits into words: "!push
		// 5" gives name push and a[0] "5".
		String[] w = item.substring(1).trim().split("\\s+", 2);
		String rest = w.length > 1 ? w[1] : "";
		String[] a = rest.split("\\s+");
		try {
			switch (w[0]) {
			case "key":
				key(Integer.parseInt(a[0]));
				break;
			case "back":
				key(KeyEvent.KEYCODE_BACK);
				break;
			case "broadcast":
				// The extras are the rest after the action, so JSON with spaces survives the split
				// into words.
				broadcast(a[0], rest.substring(a[0].length()).trim());
				break;
			case "push":
				// push takes a message number or the name of a public static int field of
				// MyApplication, read by reflection.
				MyApplication.applicationHandler.sendEmptyMessage(a[0].matches("\\d+") ? Integer.parseInt(a[0])
						: MyApplication.class.getField(a[0]).getInt(null));
				break;
			case "revoke":
				grant(a[0], false);
				break;
			case "permission":
				// "!permission grant CODE PERMISSION": any word but grant denies; the package
				// manager's answer changes first, so a later check by the app agrees with the
				// result it hears.
				boolean granted = a[0].equals("grant");
				grant(a[2], granted);
				front().onRequestPermissionsResult(Integer.parseInt(a[1]), new String[] { a[2] },
						new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
				break;
			case "result":
				// "!result REQUEST RESULT [URI]" goes straight to the front activity; a URI
				// becomes the data of the result intent.
				shadowOf(front()).callOnActivityResult(Integer.parseInt(a[0]), Integer.parseInt(a[1]),
						a.length > 2 ? new Intent().setData(Uri.parse(a[2])) : null);
				break;
			case "date": {
				String[] d = a[0].split("-");
				DatePickerDialog picker = (DatePickerDialog) dialog();
				// The step gives months 1 to 12 while DatePickerDialog counts them from 0, hence
				// the minus one; the positive button then confirms as a user would.
				picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
				picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				break;
			}
			case "time": {
				String[] t = a[0].split(":");
				TimePickerDialog picker = (TimePickerDialog) dialog();
				picker.updateTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
				picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				break;
			}
			case "location": {
				Location fix = new Location(LocationManager.NETWORK_PROVIDER);
				fix.setLatitude(Double.parseDouble(a[0]));
				fix.setLongitude(Double.parseDouble(a[1]));
				// The fix carries the current time, so it counts as fresh when the app reads it.
				fix.setTime(System.currentTimeMillis());
				shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
				break;
			}
			case "service": {
				String name = serviceName(a[0]);
				// Any existing controller is destroyed and a new one built, then onStartCommand
				// gets a null intent, as when the system recreates a sticky service on its own.
				ServiceController<? extends Service> old = services.remove(name);
				if (old != null) {
					old.destroy();
				}
				System.out.println("> service " + name + " (created by the system)");
				service(name, null).get().onStartCommand(null, 0, ++startId);
				break;
			}
			case "wait":
				// Seconds with fractions: "!wait 1.5" lets 1500 ms pass.
				run((long) (Double.parseDouble(a[0]) * 1000));
				break;
			case "type":
				((TextView) view(a[0])).setText(rest.substring(a[0].length()).trim());
				break;
			case "click":
				view(a[0]).performClick();
				break;
			case "screen":
				screen();
				break;
			case "sms":
				// requireNonNull turns a missing code into a failed step carrying that message.
				smsCode = Objects.requireNonNull(signIn.smsCode(a[0]), "no SMS code waits for " + a[0]);
				System.out.println("sms to " + a[0] + ": " + smsCode);
				break;
			case "verify":
				signIn.demandSecondCheck(a[0], a[1]);
				break;
			case "image":
				imageCode = Objects.requireNonNull(signIn.imageCode(), "no check image served");
				System.out.println("image code: " + imageCode);
				break;
			case "scan":
				qrSession = signIn.scan(a[0]);
				System.out.println("phone of " + a[0] + " confirmed QR session " + qrSession);
				break;
			case "tag":
				// The tag reaches each AppActivity in the stack as an NDEF_DISCOVERED intent with
				// the tag and its message; "!retag" changes this same tag later, so it needs a
				// "!tag" step first.
				tag = NfcTagStandIn.ntag(rest);
				for (ActivityController<? extends Activity> controller : activities) {
					if (controller.get() instanceof AppActivity) {
						controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.tag())
								.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { tag.getMessage() }));
					}
				}
				break;
			case "retag":
				tag.setText(rest);
				break;
			case "ble":
				daemon.sendText(rest);
				break;
			case "phone":
				phone(a[0], rest.substring(a[0].length()).trim());
				break;
			case "ad":
				// An ad keyed by the step's word, with an image address and JSON built from that
				// same word.
				ShadowAdSDK.keepAd(a[0], "http://ads.local/" + a[0] + ".png", "{\"img\":\"http://ads.local/" + a[0] + ".png\"}");
				break;
			case "offer":
				// Offers version a[0] with a small package body naming it, plus the optional
				// second word.
				upgrade.offer(Integer.parseInt(a[0]), ("package " + a[0]).getBytes(), a.length > 1 ? a[1] : null);
				break;
			case "sso":
				sso(Integer.parseInt(a[0]), rest.substring(a[0].length()).trim());
				break;
			case "stbconfig":
				// Each word is NAME=VALUE split at the first '=', so a value may contain '=';
				// every pair is a separate insert.
				for (String pair : a) {
					ContentValues values = new ContentValues();
					values.put("name", pair.substring(0, pair.indexOf('=')));
					values.put("value", pair.substring(pair.indexOf('=') + 1));
					app.getContentResolver().insert(Uri.parse("content://stbconfig/authentication"), values);
				}
				break;
			default:
				System.out.println("! unknown step " + item);
			}
		} catch (Exception e) {
			// Any exception, such as a step missing words or a dialog or view that is not there,
			// prints one line and the run goes on.
			System.out.println("! step failed: " + item + ": " + e);
		}
	}

	/** A remote key goes to the showing dialog when its window takes focus, else to the front screen. */
	private void key(int code) {
		Dialog dialog = dialog();
		// A dialog whose window is FLAG_NOT_FOCUSABLE does not take keys, so they go to the front
		// activity instead.
		if (dialog != null && (dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
			dialog = null;
		}
		// Each key is a press and a release, both stamped with the current uptime.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0);
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else {
				front().dispatchKeyEvent(event);
			}
		}
	}

	/** Another app's or the platform's broadcast, its extras typed as the JSON gives them. */
	private void broadcast(String action, String extras) throws Exception {
		app.sendBroadcast(new Intent(action).putExtras(values(extras)));
	}

	/** JSON values typed: a string gives a String, an integer an int, a boolean a boolean, an array a String ArrayList. */
	private static Bundle values(String text) throws Exception {
		Bundle values = new Bundle();
		// Empty text gives an empty Bundle.
		if (!text.isEmpty()) {
			org.json.JSONObject json = new org.json.JSONObject(text);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = json.get(key);
				// org.json gives Integer for whole numbers that fit an int; larger ones, decimals
				// and nested objects fall to the last branch and go in as their string form.
				if (value instanceof Integer) {
					values.putInt(key, (Integer) value);
				} else if (value instanceof Boolean) {
					values.putBoolean(key, (Boolean) value);
				} else if (value instanceof JSONArray) {
					ArrayList<String> list = new ArrayList<>();
					for (int i = 0; i < ((JSONArray) value).length(); i++) {
						list.add(((JSONArray) value).getString(i));
					}
					values.putStringArrayList(key, list);
				} else {
					values.putString(key, String.valueOf(value));
				}
			}
		}
		return values;
	}

	/**
	 * Another caller of the sign-in service: binds SsoService as MiguAuthApi does and sends the command
	 * with the typed values (this app's appid and appkey unless given); the callback's Bundle is printed.
	 */
	private void sso(final int command, String text) throws Exception {
		// The typed values come first, then commandid, which replaces any given one; appid and
		// appkey come from the manifest's meta-data only when the text leaves them out.
		final Bundle params = values(text);
		params.putInt("commandid", command);
		if (!params.containsKey("appid")) {
			params.putString("appid", Util.getInstance().getMetaDataInfo(app, "com.cmcc.sso.APP_ID"));
		}
		if (!params.containsKey("appkey")) {
			params.putString("appkey", Util.getInstance().getMetaDataInfo(app, "com.cmcc.sso.APP_KEY"));
		}
		// When SsoService resolves to this app, ServiceHost queues this bind and a later tick
		// carries it out.
		app.bindService(new Intent(app, SsoService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				final ServiceConnection connection = this;
				try {
					ISsoService.Stub.asInterface(service).callback(params, new IPCCallback.Stub() {
						@Override
						public void callback(Bundle data) {
							// TreeMap sorts the keys, so an answer prints in a stable order; wrap
							// turns each value into a form JSONObject can print.
							Map<String, Object> answer = new TreeMap<>();
							for (String key : data.keySet()) {
								answer.put(key, org.json.JSONObject.wrap(data.get(key)));
							}
							ssoAnswers.add(new org.json.JSONObject(answer).toString());
							// Unbinding is posted to the main looper instead of done inside the
							// callback, whose thread may differ.
							new Handler(Looper.getMainLooper()).post(() -> app.unbindService(connection));
						}
					});
				} catch (RemoteException e) {
					System.out.println("! sso " + command + ": " + e);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/** The user's answer as the platform's package manager keeps it (Robolectric grants what the manifest asks). */
	private void grant(String permission, boolean granted) {
		// Robolectric grants what the manifest requests, so a permission is denied by renaming its
		// entry with "#denied" and granted by restoring the name; stripping the suffix first lets
		// revoke and grant alternate, and a permission the manifest does not request is left as it
		// is.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		for (int i = 0; i < info.requestedPermissions.length; i++) {
			if (info.requestedPermissions[i].replace("#denied", "").equals(permission)) {
				info.requestedPermissions[i] = granted ? permission : permission + "#denied";
			}
		}
	}

	private String serviceName(String name) throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
		for (ServiceInfo service : info.services) {
			// A full class name or its last part after a dot matches; the first match in the
			// manifest wins.
			if (service.name.equals(name) || service.name.endsWith("." + name)) {
				return service.name;
			}
		}
		throw new IllegalArgumentException("no service " + name + " in the manifest");
	}

	/** A view of the front screen (its dialog first), looked up by its id name as the code does. */
	private View view(String idName) {
		// getIdentifier answers 0 for an unknown name, which skips both lookups and ends in the
		// exception below.
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		Dialog dialog = dialog();
		View view = dialog != null && id != 0 ? dialog.findViewById(id) : null;
		if (view == null && id != 0) {
			view = front().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + front().getClass().getSimpleName());
		}
		return view;
	}

	private void screen() {
		Activity front = front();
		// The front screen's texts with edit fields as id=text, then the showing dialog's on a
		// second line.
		System.out.println("screen: " + front.getClass().getName() + texts(front.getWindow().getDecorView(), true));
		Dialog dialog = dialog();
		if (dialog != null) {
			System.out.println("dialog: " + dialog.getClass().getName() + texts(dialog.getWindow().getDecorView(), true));
		}
	}

	private void phone(String what, String frame) throws Exception {
		if (what.equals("bind")) {
			// A new bind replaces the client; the old reader sees phone change and stops after its
			// current wait ends.
			if (phone != null) {
				phone.close();
			}
			// The client binds with the barcode print took from the engine's output; before such
			// output it is still null.
			phone = new PhoneClient(relay, "phone1");
			System.out.println("phone: bind " + barcode + " -> " + phone.bind(barcode));
			phone.connect();
			final PhoneClient listening = phone;
			Thread reader = new Thread(() -> {
				try {
					// Loops only while this client is still the current one.
					while (listening == phone) {
						JSONObject next = listening.next();
						if (next != null) {
							phoneFrames.add(next.toJSONString());
						}
					}
				} catch (InterruptedException e) {
					// ends with the run
				}
			}, "phone-frames");
			// A daemon, so a reader still waiting does not keep the JVM alive after the run.
			reader.setDaemon(true);
			reader.start();
		} else if (what.equals("send")) {
			phone.send(frame);
		} else {
			throw new IllegalArgumentException("phone " + what);
		}
	}

	// ------------------------------------------------------------------ the platform, shadowed for the start

	/** Time as on a box: a thread's SystemClock.sleep waits for real and does not move the clock. */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealTimeClock extends ShadowPausedSystemClock {
		/**
		 * The paused clock's own sleep moves time without waiting; here a sleeping thread waits
		 * for real, and the clock moves only in tick, which follows real time.
		 */
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** A file system's figures from java.io.File, in 4096-byte blocks. */
	@Implements(StatFs.class)
	public static class FileStatFs {
		private File path;

		@Implementation
		protected void __constructor__(String path) {
			this.path = new File(path);
		}

		@Implementation
		protected int getBlockSize() {
			// Fixed 4096-byte blocks: a volume of 64 GiB reports 16,777,216 blocks in all.
			return 4096;
		}

		@Implementation
		protected int getBlockCount() {
			return (int) (path.getTotalSpace() / 4096);
		}

		@Implementation
		protected int getAvailableBlocks() {
			// Counts the space this JVM may use, not the free space in all.
			return (int) (path.getUsableSpace() / 4096);
		}
	}

	/** The service manager: the app's own services are built, started and bound on the main thread. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ServiceHost extends ShadowContextImpl {
		@Implementation
		@Override
		protected ComponentName startService(Intent service) {
			// A copy of the intent is queued, so later changes by the app do not reach it; super
			// still runs so Robolectric records the start.
			serviceCalls.add(new Object[] { "start", new Intent(service), null });
			return super.startService(service);
		}

		@Implementation
		@Override
		protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
			// Other apps' services are left to Robolectric; the app's own answer true at once and
			// are bound on a later tick.
			if (ownService(service) == null) {
				return super.bindService(service, conn, flags);
			}
			serviceCalls.add(new Object[] { "bind", new Intent(service), conn });
			return true;
		}

		@Implementation
		@Override
		protected void unbindService(ServiceConnection conn) {
			// Every unbind is queued; serviceCall drops those whose connection was never bound
			// there.
			serviceCalls.add(new Object[] { "unbind", null, conn });
			super.unbindService(conn);
		}
	}
}
