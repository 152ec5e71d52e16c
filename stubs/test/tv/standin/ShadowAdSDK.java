/*
 * STAND-IN (Robolectric shadow) for the native side of tv.pelbevex.adsdk.AdSDK (libadsdk.so and
 * the ad server behind it): answers ad requests from the small set of ads it keeps, or "no ad"
 * (code 1); an ad once answered counts as cached locally under its image address; reports are
 * kept. Codes as the wrapper's callers read them: -1 not initialised, -2 bad arguments, -3 ad
 * server unreachable (networkDown).
 */
package tv.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.adsdk.TransferData;

@Implements(value = AdSDK.class, isInAndroidSdk = false)
public class ShadowAdSDK {
	/** Ads the server offers, by position id: {image address, ad text}. */
	private static final Map<String, String[]> ads = new HashMap<>();
	private static final Map<String, String> cache = new HashMap<>();
	private static final List<String> reports = new ArrayList<>();
	private static String server;
	public static volatile boolean networkDown;

	public static synchronized void keepAd(String polId, String imgUrl, String adText) {
		ads.put(polId, new String[] {imgUrl, adText});
	}

	public static synchronized List<String> reports() {
		return new ArrayList<>(reports);
	}

	public static synchronized void reset() {
		ads.clear();
		cache.clear();
		reports.clear();
		server = null;
		networkDown = false;
	}

	@Implementation
	protected boolean initSdk(String ipAddr, String pelbevexId, String clientType, String phyAddr) {
		synchronized (ShadowAdSDK.class) {
			boolean ok = ipAddr != null && !ipAddr.isEmpty() && pelbevexId != null && !pelbevexId.isEmpty();
			server = ok ? ipAddr : null;
			return ok;
		}
	}

	@Implementation
	protected int getAD(String polId, String polType, String cid, String vid, String prePos, String utype,
			TransferData out) {
		synchronized (ShadowAdSDK.class) {
			if (server == null) {
				return -1;
			}
			if (polId == null || polId.isEmpty()) {
				return -2;
			}
			if (networkDown) {
				return -3;
			}
			String[] ad = ads.get(polId);
			if (ad == null) {
				return 1;
			}
			cache.put(ad[0], ad[1]);
			out.setResult(ad[1]);
			return 0;
		}
	}

	@Implementation
	protected int getLocalAd(String imgUrl, TransferData out) {
		synchronized (ShadowAdSDK.class) {
			String ad = cache.get(imgUrl);
			if (ad == null) {
				return -1;
			}
			out.setResult(ad);
			return 0;
		}
	}

	@Implementation
	protected boolean adReport(String event, String position, String srcId, String srcType, String srcUrl,
			String uid, String exp) {
		synchronized (ShadowAdSDK.class) {
			if (server == null || networkDown) {
				return false;
			}
			reports.add(event + " " + position + " " + srcId + " " + srcType + " " + srcUrl + " " + uid + " " + exp);
			return true;
		}
	}

	@Implementation
	protected int setMarkByKey(String key, String value) {
		return server == null ? -1 : 0;
	}
}
