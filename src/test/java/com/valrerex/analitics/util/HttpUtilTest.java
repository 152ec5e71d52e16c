/*
 * Checks HttpUtil's posting of analytics records against an AnalyticsCollector that decrypts what
 * it receives. Posts arrive under their service names, failed posts are saved to local files and
 * resent later, and nothing is sent while SdkUtil.isSDKinited is false. decryptByPublicKey must
 * also read RSA text of more than one block. setUp starts a fresh collector and sets the init
 * flag; tearDown clears the flag and shuts the collector down.
 */
package com.valrerex.analitics.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrerex.analitics.standin.AnalyticsCollector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private final HttpUtil http = HttpUtil.getInstance();
	private AnalyticsCollector collector;

	@Before
	public void setUp() throws Exception {
		collector = new AnalyticsCollector();
		collector.start();
		SdkUtil.isSDKinited = true;
	}

	@After
	public void tearDown() throws Exception {
		SdkUtil.isSDKinited = false;
		collector.shutdown();
	}

	/**
	 * Collects count records keyed by service, joining several records of one service with commas,
	 * then requires that nothing else arrives within 200 ms.
	 */
	private Map<String, String> take(int count) throws Exception {
		Map<String, String> got = new HashMap<>();
		for (int i = 0; i < count; i++) {
			AnalyticsCollector.Record r = collector.take(10000);
			got.merge(r.service, r.json, (a, b) -> a + "," + b);
		}
		assertNull(collector.take(200));
		return got;
	}

	@Test
	public void eachPostDeliversItsRecordReadableByTheCollector() throws Exception {
		http.sendDataByPost(new JSONObject().put("page", "home"));
		http.sendCusDataByPost(new JSONObject().put("event", "play"));
		http.sendLaunchInfoByPost(new JSONObject().put("launch", 1));

		Map<String, String> got = take(3);
		assertEquals("{\"page\":\"home\"}", got.get("dataCollectionService"));
		assertEquals("{\"event\":\"play\"}", got.get("dataEventService"));
		assertEquals("{\"launch\":1}", got.get("deviceCollectionService"));
	}

	@Test
	public void failedPostsAreSavedAndResentOnceTheCollectorIsBack() throws Exception {
		collector.failing = true;
		// The saved files are read straight after these Simple posts, whereas the launch record
		// below has to be polled for.
		http.sendDataByPostSimple(new JSONObject().put("n", 1));
		http.sendDataByPostSimple(new JSONObject().put("n", 2));
		http.sendCusDataByPostSimple(new JSONObject().put("e", 3));
		http.sendLaunchInfoByPost(new JSONObject().put("launch", 4));
		// Records saved in one file are joined by the ###boarderline### separator in send order.
		assertEquals("{\"n\":1}###boarderline###{\"n\":2}", HttpUtil.readReportedData());
		assertEquals("{\"e\":3}", HttpUtil.readCusInfoData());
		for (int i = 0; i < 100 && HttpUtil.readLaunchInfoData().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("{\"launch\":4}", HttpUtil.readLaunchInfoData());

		collector.failing = false;
		http.sendLocalDataToServer();
		http.sendLocalCusDataToServer();
		// Only data and custom records are resent: 2 data plus 1 custom makes the 3 awaited; the
		// launch record is not resent here.
		Map<String, String> got = take(3);
		assertEquals(2, got.get("dataCollectionService").split(",").length);
		assertEquals("{\"e\":3}", got.get("dataEventService"));
		assertEquals("", HttpUtil.readReportedData());
		assertEquals("", HttpUtil.readCusInfoData());
	}

	@Test
	public void nothingIsSentBeforeTheFrameworkIsInitialised() throws Exception {
		SdkUtil.isSDKinited = false;
		http.sendDataByPostSimple(new JSONObject().put("n", 1));
		http.sendLocalDataToServer();
		// With the flag off neither the post nor the resend reaches the collector, yet the record
		// is still saved.
		assertEquals(0, collector.requestCount());
		assertEquals("{\"n\":1}", HttpUtil.readReportedData());

		SdkUtil.isSDKinited = true;
		http.sendLocalDataToServer();
		assertEquals("{\"n\":1}", take(1).get("dataCollectionService"));
	}

	@Test
	public void decryptByPublicKeyReadsCiphertextOfSeveralBlocks() throws Exception {
		// two blocks made with the collector's private key, as Base64 text
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(AnalyticsCollector.PRIVATE_KEY))));
		// 150 bytes need two PKCS#1 v1.5 blocks: a 128-byte RSA block holds at most 117 bytes,
		// leaving 33 for the second.
		byte[] plain = new byte[150];
		Arrays.fill(plain, (byte) 'a');
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		blocks.write(c.doFinal(plain, 0, 117));
		blocks.write(c.doFinal(plain, 117, 33));
		byte[] text = Base64.getEncoder().encode(blocks.toByteArray());
		assertArrayEquals(plain, http.decryptByPublicKey(text));
	}
}
