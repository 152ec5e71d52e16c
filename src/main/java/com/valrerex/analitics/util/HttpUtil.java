/*
 * Uploads analytics JSON records to a collection server and buffers the ones that fail in files
 * under the app's files directory. Each post method first checks SessionTime initialization. It
 * then appends the app sign and a clock-adjusted timestamp to the JSON, RSA-encrypts the result,
 * and treats the call as successful only when the server returns HTTP 200 with the body "1". The
 * Simple senders keep a record in SessionTime's temp map while it is in flight and, on any
 * failure, append it to data.log or customInfo.log. The sendLocal methods later read and delete
 * those files under the class lock and queue each stored record again through the four-thread
 * executor. Records inside a log file are joined by the ###boarderline### marker.
 */
package com.valrerex.analitics.util;

import android.text.TextUtils;

import com.valrerex.analitics.core.Logcat;
import com.valrerex.analitics.core.SessionTime;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	public static final String KEY_ALGORITHM = "RSA";
	
	/**
	 * Shared by sendDataByPost, sendCusDataByPost and sendLaunchInfoByPost, so at most four queued
	 * uploads run at once and further tasks wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(4);
	
	private static final String publicKey=SdkUtil.PUB_KEY_1;
	
	private HttpURLConnection connection;
	
	private HttpUtil() {
		
	}
	
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private volatile static HttpUtil instance;
	
	public static HttpUtil getInstance() {
		if(instance == null) {
			synchronized(HttpUtil.class) {
				if(instance == null) instance = new HttpUtil();
			}
		}
		return instance;
	}
	
	/**
	 * 117 bytes is the largest plaintext that PKCS#1 v1.5 padding fits into one block of a
	 * 1024-bit modulus (128 − 11). Each block encrypts to one modulus-length ciphertext.
	 */
	private static final int RSA_BLOCK_SIZE = 117;
	/**
	 * Encrypts src in consecutive 117-byte chunks with the embedded public key and concatenates
	 * the ciphertext blocks. For a 300-byte input, chunks start at 0, 117 and 234, and the last
	 * one holds 66 bytes. An empty array skips the loop and yields an empty result. The HTTP posts
	 * below use RSAUtil instead of this method.
	 */
	public byte[] encryptByPublicKey(byte[] src) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		byte[] publicKeyByte = (new BASE64Decoder()).decodeBuffer(HttpUtil.publicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, key);
		int pos = 0;
		int enc = 0;
		int len = src.length;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();  
		byte[] cipher=null;
		while(len - pos > 0){
			if(len - pos > RSA_BLOCK_SIZE){
				cipher = c.doFinal(src, pos, RSA_BLOCK_SIZE);
			}else{
				cipher = c.doFinal(src, pos, len - pos);
			}
			byteStream.write(cipher, 0, cipher.length);  
			enc++;
			// Recomputing pos from the block count keeps each chunk start at a multiple of
			// RSA_BLOCK_SIZE.
			pos = RSA_BLOCK_SIZE * enc;
		}
		cipher = byteStream.toByteArray();  
		byteStream.close();
		return cipher;
	}
	
	/**
	 * Base64-decodes enctyptedData, then decrypts it with the public key in blocks of the modulus
	 * byte length, which is the size of each encrypted block. The recovered plaintext blocks are
	 * concatenated. For a 1024-bit modulus, blockSize is 128, so 256 decoded bytes are processed
	 * as two blocks.
	 */
	public byte[] decryptByPublicKey(byte[] enctyptedData) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		byte[] publicKeyByte = (new BASE64Decoder()).decodeBuffer(publicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		byte[] data = android.util.Base64.decode(enctyptedData, android.util.Base64.DEFAULT);
		int len = data.length;
		// Taken from the key rather than fixed, so the block size follows whatever key length
		// publicKey holds.
		int blockSize = key.getModulus().bitLength() / 8;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();  
		byte[] cipher=null;
		int pos = 0;
		int enc = 0;
		while(len - pos > 0){
			if(len - pos > blockSize){
				cipher = c.doFinal(data, pos, blockSize);
			}else{
				cipher = c.doFinal(data, pos, len - pos);
			}
			byteStream.write(cipher, 0, cipher.length);  
			enc++;
			pos = blockSize * enc;
		}
		cipher = byteStream.toByteArray();  
		byteStream.close();
		return cipher;
	}
	/**
	 * Sends one record to the dataCollectionService endpoint. Only after HTTP 200 and a body of
	 * exactly "1" does it remove the jsonId entry from SessionTime's temp records. Every failure
	 * is thrown with the temp record left in place, so the caller decides whether to store the
	 * record.
	 */
	public void httpPost(final SessionTime sessionTime, Long jsonId, JSONObject dataJson) throws Exception {
		if(!SessionTime.isAPIInitedSuccess()){
			throw new Exception("-----本地未初始化 || 平台鉴权未成功----");
		}
		// The same adjusted time goes into the t query parameter and into the encrypted body, so
		// both carry one value.
		long time = System.currentTimeMillis() + SdkUtil.T_GAP_CC + SdkUtil.T_GAP_CS;
		Logcat.loge("----httpPost----modifiedTime---->"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date(time))+"="+System.currentTimeMillis()
				+"+"+ SdkUtil.T_GAP_CC +"+" + SdkUtil.T_GAP_CS);
		String str = SdkUtil.collectServer() + "/shm_video_interface/dataCollectionService?t=" + time + "&s=" + SdkUtil.appSign;
		Logcat.loge("----httpPost----url---->"+ str);
		URL url = new URL(str);
		String data;
		data = dataJson.toString();
		Logcat.loge("httpPost_json: "+data);
		HttpURLConnection httpUrlConnection;
		httpUrlConnection=(HttpURLConnection)url.openConnection();
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setConnectTimeout(5000);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setRequestProperty("Content-type", "application/octet-stream");
		
		OutputStream out = httpUrlConnection.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		// The plaintext is the JSON, the sign and the time joined by SdkUtil.DATA_SEPARATOR. It is
		// encoded as UTF-8 before RSAUtil encrypts it with PUB_KEY_1.
		String s = data + SdkUtil.DATA_SEPARATOR + SdkUtil.appSign + SdkUtil.DATA_SEPARATOR + time;
		
		RSAUtil rsa = new RSAUtil();
		rsa.loadPublicKey(SdkUtil.PUB_KEY_1);
		byte[] body = rsa.encrypt(rsa.getPublicKey(), s.getBytes("utf-8"));
		
		Logcat.loge("http.dataLength: " + body.length);
		dos.write(body, 0, body.length);
		dos.flush();
		dos.close();
		out.close();
		// A non-200 status throws before the response body is read.
		if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("Upload failed resp code=" + httpUrlConnection.getResponseCode());
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
		StringBuffer resMessage=new StringBuffer();
		String lines;
		// readLine drops line breaks, so the lines are concatenated before the comparison with "1"
		// below.
		while ((lines = reader.readLine()) != null) {
			resMessage.append(lines);
		}
		reader.close();
		httpUrlConnection.disconnect();
		String resp=resMessage.toString();
		Logcat.loge("http resp=" + resp);
		if (!"1".equals(resp)) {
			throw new RuntimeException("Upload failed resp=" + resp);
		}
		Logcat.loge("数据上报完成");
		// Removing the temp record marks the record as delivered; this only runs after the "1"
		// check passes.
		sessionTime.removeTempRecord(jsonId);
		
		Logcat.loge("remove temp record json when send finish: " + jsonId);
	}

	
	/**
	 * Same flow as httpPost, but posts to dataEventService and clears the record from the custom
	 * temp map through removeTempCusRecord.
	 */
	public void httpCusPost(final SessionTime sessionTime, Long jsonId, JSONObject dataJson) throws Exception {
		if(!SessionTime.isAPIInitedSuccess()){
			throw new Exception("-----本地未初始化 || 平台鉴权未成功----");
		}
		long time = System.currentTimeMillis() + SdkUtil.T_GAP_CC + SdkUtil.T_GAP_CS;
		Logcat.loge("----httpCusPost----modifiedTime---->"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date(time))+"="+System.currentTimeMillis()
				+"+"+ SdkUtil.T_GAP_CC +"+" + SdkUtil.T_GAP_CS);
		String str = SdkUtil.collectServer() + "/shm_video_interface/dataEventService?t=" + time + "&s=" + SdkUtil.appSign;
		Logcat.loge("----httpCusPost----url---->"+ str);
		URL url = new URL(str);
		String data;
		data = dataJson.toString();
		Logcat.loge("httpCusPost_json: "+data);
		HttpURLConnection httpUrlConnection;
		httpUrlConnection=(HttpURLConnection)url.openConnection();
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setConnectTimeout(5000);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setRequestProperty("Content-type", "application/octet-stream");
		
		OutputStream out = httpUrlConnection.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		String s = data + SdkUtil.DATA_SEPARATOR + SdkUtil.appSign + SdkUtil.DATA_SEPARATOR + time;
		
		RSAUtil rsa = new RSAUtil();
		rsa.loadPublicKey(SdkUtil.PUB_KEY_1);
		byte[] body = rsa.encrypt(rsa.getPublicKey(), s.getBytes("utf-8"));
		
		Logcat.loge("httpCus.dataLength: " + body.length);
		dos.write(body, 0, body.length);
		dos.flush();
		dos.close();
		out.close();
		if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("Upload failed resp code=" + httpUrlConnection.getResponseCode());
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
		StringBuffer resMessage=new StringBuffer();
		String lines;
		while ((lines = reader.readLine()) != null) {
			resMessage.append(lines);
		}
		reader.close();
		httpUrlConnection.disconnect();
		String resp=resMessage.toString();
		Logcat.loge("httpCus resp=" + resp);
		if (!"1".equals(resp)) {
			throw new RuntimeException("Upload failed resp=" + resp);
		}
		Logcat.loge("数据上报完成");
		sessionTime.removeTempCusRecord(jsonId);
		
		Logcat.loge("remove temp cus record json when send finish: " + jsonId);
	}

	/**
	 * Posts launch data to deviceCollectionService on deviceServer rather than collectServer.
	 * Unlike the other two posts, it takes no jsonId and touches no temp record; it either returns
	 * normally or throws.
	 */
	static void uploadLaunchInfo(JSONObject dataJson) throws Exception {
		if(!SessionTime.isAPIInitedSuccess()){
			throw new Exception("-----本地未初始化 || 平台鉴权未成功----");
		}
		long time = System.currentTimeMillis() + SdkUtil.T_GAP_CC + SdkUtil.T_GAP_CS;
		Logcat.loge("----httpLaunchPost----modifiedTime---->"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date(time))+"="+System.currentTimeMillis()
				+"+"+ SdkUtil.T_GAP_CC +"+" + SdkUtil.T_GAP_CS);
		String str = SdkUtil.deviceServer() + "/shm_video_interface/deviceCollectionService?t=" + time + "&s=" + SdkUtil.appSign;
		Logcat.loge("----httpLaunchPost----url---->"+ str);
		URL url = new URL(str);
		String data;
		data = dataJson.toString();
		Logcat.loge("httpLaunchPost: "+data);
		HttpURLConnection httpUrlConnection;
		httpUrlConnection=(HttpURLConnection)url.openConnection();
		httpUrlConnection.setRequestMethod("POST");
		httpUrlConnection.setConnectTimeout(5000);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setRequestProperty("Content-type", "application/octet-stream");
		
		OutputStream out = httpUrlConnection.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		String s = data + SdkUtil.DATA_SEPARATOR + SdkUtil.appSign + SdkUtil.DATA_SEPARATOR + time;
		
		RSAUtil rsa = new RSAUtil();
		rsa.loadPublicKey(SdkUtil.PUB_KEY_1);
		byte[] body = rsa.encrypt(rsa.getPublicKey(), s.getBytes("utf-8"));
		
		Logcat.loge("http.LaunchInfoLength: " + body.length);
		dos.write(body, 0, body.length);
		dos.flush();
		dos.close();
		out.close();
		if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("Upload failed resp code=" + httpUrlConnection.getResponseCode());
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
		StringBuffer resMessage=new StringBuffer();
		String lines;
		while ((lines = reader.readLine()) != null) {
			resMessage.append(lines);
		}
		reader.close();
		httpUrlConnection.disconnect();
		String resp=resMessage.toString();
		Logcat.loge("http resp_LaunchInfo=" + resp);
		if (!"1".equals(resp)) {
			throw new RuntimeException("Upload failed resp=" + resp);
		}
		Logcat.loge("LaunchInfo数据上报完成");
	}
	
	/**
	 * Appends a launch record to launchInfo.log. The marker is prefixed only when the file already
	 * has content, so the first record has no leading marker and splitting on the marker yields
	 * one JSON string per record. Unlike the data and custom savers, it applies no size limit.
	 */
	static void saveLaunchInfoData(JSONObject jsonObject) throws IOException {
			Logcat.loge("=============saveLaunchInfoData===============");
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "launchInfo.log");
			StringBuffer sb = new StringBuffer(jsonObject.toString());       
			if (!file.exists()) {
				file.createNewFile();
			} else {
				String s = readLaunchInfoData();
				if (!TextUtils.isEmpty(s)) {
					sb.insert(0, "###boarderline###");
				}
			}
			// true opens the stream in append mode, so earlier records are kept.
			FileOutputStream bufferedWriter = new FileOutputStream(file, true);
			bufferedWriter.write(sb.toString().getBytes());       
			bufferedWriter.flush();
			bufferedWriter.close();
	}
	
	public static synchronized void deleteLaunchInfoData() {
		try {
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "launchInfo.log");
			if (file.exists()) {
				file.delete();
				Logcat.loge("=============deleteLaunchInfoData===============" + file.toString());
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Returns the file's lines joined without line breaks, or an empty string when the file does
	 * not exist. Records written without newlines therefore come back as one marker-separated
	 * string.
	 */
	public static synchronized String readLaunchInfoData() throws IOException {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "launchInfo.log");
		StringBuffer sb = new StringBuffer();           
			if (file.exists()) {
					FileInputStream fileIn = new FileInputStream(file);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fileIn));
					String l;
					while ((l = reader.readLine()) != null) {
						sb.append(l);
					}
					fileIn.close();
			}
		return sb.toString();
	}

	/**
	 * Appends a custom-event record to customInfo.log, with the marker before it when the file is
	 * non-empty. Once the file reaches 50,240,000 bytes, the record is dropped with only a log
	 * line. Exceptions are caught and printed here, so callers never see a failed save.
	 */
	public static synchronized void saveCusReportedData(JSONObject jsonObject) {
		try {
			Logcat.loge("=============save customEvent log===============");
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "customInfo.log");
			// File.length() is 0 for a missing file, so the first save always passes this check.
			if(file.length() >= 50240000L) {
				Logcat.loge("=============save log fail _ the file is over 50MB===============");
			}else {
				StringBuffer sb = new StringBuffer(jsonObject.toString());       
				if (!file.exists()) {
					file.createNewFile();
				} else {
					String s = readCusInfoData();
					if (!TextUtils.isEmpty(s) && s.length() > 0) {
						sb.insert(0, "###boarderline###");
					}
				}
				FileOutputStream bufferedWriter = new FileOutputStream(file, true);
				bufferedWriter.write(sb.toString().getBytes());       
				bufferedWriter.flush();
				bufferedWriter.close();
				Logcat.loge("=============save customEvent log suc===============");
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	
	/**
	 * Removes customInfo.log if it is present; any exception is printed rather than thrown.
	 */
	public static synchronized void deleteCusInfoData() {
		try {
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "customInfo.log");
			if (file.exists()) {
				file.delete();
				Logcat.loge("=============deleteCustomInfo===============" + file.toString());
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	public static synchronized String readCusInfoData() throws IOException {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "customInfo.log");
		StringBuffer sb = new StringBuffer();           
			if (file.exists()) {
					FileInputStream fileIn = new FileInputStream(file);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fileIn));
					String l;
					while ((l = reader.readLine()) != null) {
						sb.append(l);
					}
					fileIn.close();
			}
		return sb.toString();
	}

	/**
	 * Uses the same append format and 50,240,000-byte cap as saveCusReportedData, but writes to
	 * data.log. IOExceptions propagate to the caller; sendDataByPostSimple catches them.
	 */
	public static synchronized void saveReportedData(JSONObject jsonObject) throws IOException {
		Logcat.loge("=============save log===============");
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
		if(file.length() >= 50240000L) {
			Logcat.loge("=============save log fail _ the file is over 50MB===============");
		}else {
			StringBuffer sb = new StringBuffer(jsonObject.toString());       
			if (!file.exists()) {
				file.createNewFile();
			} else {
				String s = readReportedData();
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					sb.insert(0, "###boarderline###");
				}
			}
			FileOutputStream bufferedWriter = new FileOutputStream(file, true);
			bufferedWriter.write(sb.toString().getBytes());       
			bufferedWriter.flush();
			bufferedWriter.close();
		}
	}
	
	/**
	 * Not synchronized itself. sendLocalDataToServer calls it inside a synchronized
	 * (HttpUtil.class) block, which is the same lock the static synchronized methods hold.
	 */
	public static void reportedFileDelete() {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
		if (file.exists()) {
			file.delete();
		}
		Logcat.loge("=============reportedFileDelete===============" + file.toString());
	}
	
	public static synchronized String readReportedData() throws IOException {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
		StringBuffer sb = new StringBuffer();           
			if (file.exists()) {
					FileInputStream fileIn = new FileInputStream(file);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fileIn));
					String l;
					while ((l = reader.readLine()) != null) {
						sb.append(l);
					}
					fileIn.close();
			}
		return sb.toString();
	}
	
	/**
	 * Opens saveKillProcess.log without the append flag, so each call replaces the file's content
	 * with just the latest record and no marker.
	 */
	public static synchronized void saveKillProcessData(JSONObject jsonObject) throws IOException {
			Logcat.loge("=============saveKillProcessData===============");
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "saveKillProcess.log");
			StringBuffer sb = new StringBuffer(jsonObject.toString());       
			if (!file.exists()) {
				file.createNewFile();
			} 
			FileOutputStream bufferedWriter = new FileOutputStream(file);
			bufferedWriter.write(sb.toString().getBytes());       
			bufferedWriter.flush();
			bufferedWriter.close();
	}
	
	/**
	 * Wraps the record in a DataTask on the shared executor and returns without waiting for the
	 * upload.
	 */
	public  void sendDataByPost(JSONObject jsonObject) {
		executor.submit(new DataTask(this, jsonObject));
	}
	
	/**
	 * Same hand-off as sendDataByPost, using a CusDataTask.
	 */
	public  void sendCusDataByPost(JSONObject jsonObject) {
		executor.submit(new CusDataTask(this, jsonObject));
	}
	
	/**
	 * Same hand-off as sendDataByPost, using a LaunchInfoTask.
	 */
	public  void sendLaunchInfoByPost(JSONObject jsonObject) {
		executor.submit(new LaunchInfoTask(this, jsonObject));
	}
	
	/**
	 * Runs the upload on the calling thread. The record is first stored in SessionTime's temp map
	 * under a millisecond-timestamp id, then posted. On any exception, it is appended to data.log
	 * and the temp entry is removed. If saving throws an IOException, the temp entry stays.
	 */
	public void sendDataByPostSimple(JSONObject jsonObject){
		SessionTime sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		Long jsonId = new Date().getTime();

		try {
			// Probes upward from the current time until an unused id is found. Two records created
			// in the same millisecond T get the ids T and T+1.
			while (sessionTime.getTempRecord(jsonId) != null) {
				jsonId++;
			}
			sessionTime.addTempRecord(jsonId, jsonObject);
			Logcat.loge("add temp record json before send: " + sessionTime.getTempRecordMap().size() + "  " + jsonId + " ==<>== " + jsonObject.toString());
			Logcat.loge("sendDataByPost start: " + jsonObject.toString());
			httpPost(sessionTime, jsonId, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.loge("sendDataByPost exception: " + e.getMessage());
			try {
				// Socket failures only add an extra log line; every exception type leads to the
				// same save.
				if (e instanceof SocketException || e instanceof SocketTimeoutException) {
					Logcat.loge("------------不能连接到服务器，进行保存数据-----------");
				}
				Logcat.loge("sendDataByPost save start: " + jsonObject.toString());
				saveReportedData(jsonObject);

				Logcat.loge("remove temp record json when catch exception: " + jsonId);
				sessionTime.removeTempRecord(jsonId);
			} catch (IOException ie) {
				ie.printStackTrace();
				Logcat.loge("sendDataByPost exception1: " + ie.getMessage());
			}
		}
	}
	
	
	/**
	 * Same as sendDataByPostSimple for custom events: a temp record in the custom map, then
	 * httpCusPost, then customInfo.log on failure. saveCusReportedData catches its own exceptions,
	 * so removeTempCusRecord runs after any save attempt.
	 */
	public  void sendCusDataByPostSimple(JSONObject jsonObject) {
		SessionTime sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		Long jsonId = new Date().getTime();

		try {
			while (sessionTime.getTempCusRecord(jsonId) != null) {
				jsonId++;
			}
			sessionTime.addTempCusRecord(jsonId, jsonObject);
			Logcat.loge("add temp cus record json before send: " + sessionTime.getTempCusRecordMap().size() + "  " + jsonId + " ==<>== " + jsonObject.toString());
			Logcat.loge("sendCusDataByPost start: " + jsonObject.toString());
			httpCusPost(sessionTime, jsonId, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.loge("sendCusDataByPost exception: " + e.getMessage());
			try {
				// keeps the IOException handler below legal; nothing in this block declares it
				if (false) {
					throw (IOException) null;
				}
				if (e instanceof SocketException || e instanceof SocketTimeoutException) {
					Logcat.loge("------------不能连接到服务器，进行保存数据-----------");
				}
				Logcat.loge("sendCusDataByPost save start: " + jsonObject.toString());
				saveCusReportedData(jsonObject);

				Logcat.loge("remove temp cus record json when catch exception: " + jsonId);
				sessionTime.removeTempCusRecord(jsonId);
			} catch (IOException ie) {
				ie.printStackTrace();
				Logcat.loge("sendCusDataByPost exception1: " + ie.getMessage());
			}
		}
	}
	
	/**
	 * Does nothing unless SdkUtil.isSDKinited. Reading and deleting customInfo.log happen under
	 * the HttpUtil.class lock, so no save can append between the read and the delete and be lost.
	 * Each stored record is then queued again through sendCusDataByPost, and the queued tasks run
	 * on the executor.
	 */
	public void sendLocalCusDataToServer() throws IOException, JSONException {
		if(SdkUtil.isSDKinited) {
			String data;
			synchronized (HttpUtil.class) {
				data = HttpUtil.readCusInfoData();
				if (!TextUtils.isEmpty(data)) {
					HttpUtil.deleteCusInfoData();
				}
			}
			if (!TextUtils.isEmpty(data)) {
				// Splitting on the marker reverses the save format: for content
				// A###boarderline###B, the loop queues A and then B. new JSONObject throws
				// JSONException for any piece that is not valid JSON, and that exception leaves
				// this method.
				String[] jsonString = data.split("###boarderline###");
				for(int i = 0; i < jsonString.length; i++) {
					Logcat.loge("---------------local cus num-------------" + i);
					HttpUtil.getInstance().sendCusDataByPost(new JSONObject(jsonString[i]));
				}
			}else {
				Logcat.loge("custom file is null");
			}
		}
	}
	
	/**
	 * Runs the same read, delete and re-queue cycle as sendLocalCusDataToServer, applied to
	 * data.log and sendDataByPost.
	 */
	public void sendLocalDataToServer() throws IOException, JSONException {
		if(SdkUtil.isSDKinited) {
			String data;
			synchronized (HttpUtil.class) {
				data = HttpUtil.readReportedData();
				if (!TextUtils.isEmpty(data)) {
					HttpUtil.reportedFileDelete();
				}
			}
			if (!TextUtils.isEmpty(data)) {
				String[] jsonString = data.split("###boarderline###");
				for(int i = 0; i < jsonString.length; i++) {
					Logcat.loge("---------------i-------------" + i);
					HttpUtil.getInstance().sendDataByPost(new JSONObject(jsonString[i]));
				}
			}else {
				Logcat.loge("file is null");
			}
		}
	}
	

}
