/*
 * Runs a single background worker that serves authentication requests one at a time. request wraps
 * each Bundle and IPCCallback in a DeviceInfo and puts it on a bounded queue, and run takes them
 * in order and branches on the integer commandid. Before each dispatch, run copies the request's
 * bundle and callback into the shared params and callback fields, and sendResult, sendToken,
 * sendUserList, selectLoginChannel and handleShake all work through those fields, so each result
 * is written into the caller's own bundle and handed to its callback. Some commands answer at once
 * from local stores and native token generation; others start a request object whose callback,
 * given this thread, reports later. Password, SMS, third-party and QR logins go through
 * AuthResultHandler, which stores the account and sequence number, derives a token, and may fall
 * back to another login channel. init must be called first, because it sets the context and starts
 * the thread.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.auth.http.GetQrImageHttp;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.sphelper.SPContentHelper;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.SpUtils;
import com.cmcc.util.AESUtil;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.SignUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 业务线程：从请求队列中取出请求，按 commandid 分发处理。
 */
public final class BusinessThread extends Thread implements AuthService {
	/**
	 * Set once by init and read by every command branch; it must be assigned before start(),
	 * because run uses it from the first request on.
	 */
	Context context;
	/**
	 * Callback of the request currently being handled; run overwrites it on each take, and
	 * notifyCallback skips delivery while it is null.
	 */
	IPCCallback callback;
	/**
	 * Bundle of the request currently being handled; run overwrites it on each take, and the
	 * result keys (resultCode, resultString, userlist, token and others) are written into this
	 * same bundle before it is returned.
	 */
	Bundle params;
	private boolean running = true;

	/**
	 * Holds at most 30 pending requests; put in request blocks the calling thread while the queue
	 * is full.
	 */
	private BlockingQueue<DeviceInfo> requestQueue = new LinkedBlockingQueue<DeviceInfo>(30);

	/* (non-Javadoc)
	 * @see authcommon.AuthService#shutdown()
	 */
	@Override
    public final void shutdown() {
		// Clearing the flag alone would not stop a worker blocked in take(); interrupt() makes
		// take throw InterruptedException, which the catch in run logs before the loop rechecks
		// running and exits.
		running = false;
		interrupt();
	}

	/**
	 * Reads the request's logintype string and returns the requested channel if logintype contains
	 * it as a substring, otherwise steps down from wap to datasms to mannal and returns "disabled"
	 * when nothing fits. Example: asking for "wap" with logintype "datasms,mannal" gives
	 * "datasms"; asking for "datasms" with logintype "wap" gives "disabled".
	 */
	private String selectLoginChannel(String shakeLoginType) {
		String loginType = params.getString("logintype");
		LogUtil.info("loginChannel is " + loginType);
		// A request without logintype permits no channel at all.
		if (null == loginType) {
			shakeLoginType = "disabled";
		} else if (!loginType.contains(shakeLoginType)) {
			if ("wap".equals(shakeLoginType)) {
				if (loginType.contains("datasms")) {
					shakeLoginType = "datasms";
				} else if (loginType.contains("mannal")) {
					shakeLoginType = "mannal";
				} else {
					shakeLoginType = "disabled";
				}

			} else if ("datasms".equals(shakeLoginType)) {
				if (loginType.contains("mannal")) {
					shakeLoginType = "mannal";
				} else {
					shakeLoginType = "disabled";
				}
			} else {
				shakeLoginType = "disabled";
			}
		}
		return shakeLoginType;
	}

	/* (non-Javadoc)
	 * @see authcommon.AuthService#init(android.content.Context)
	 */
	@Override
	public final void init(Context context) {
		// Stored before start() so the worker never sees a null context.
		this.context = context;
		// Prepares the native key handler with a path under the app's private files directory;
		// token generation in the command branches relies on it.
		KeyHandlerNative.initNativeEnv(this.context.getFilesDir().getPath() + "/ks");
		start();
	}
	
	/* (non-Javadoc)
	 * @see authcommon.AuthService#request(android.os.Bundle, com.cmcc.migusso.service.IPCCallback)
	 */
	@Override
	public final void request(Bundle params, IPCCallback callback) {
		// Pairs the bundle with its callback so that run can restore both together when it
		// dequeues the request.
		DeviceInfo info = new DeviceInfo(params, callback);
		try {
			requestQueue.put(info);
		} catch (InterruptedException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			// sendResult writes into the params and callback fields that run set from the request
			// it last took, not into the bundle passed to this method.
			sendResult(102299, null, null);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		// Raises the priority of this worker thread for all the requests it will serve.
		setPriority(MAX_PRIORITY);
		LogUtil.info("BusinessThread start.");
		while (running) {
			try {
				// Blocks until a request arrives; shutdown's interrupt makes this throw so that
				// the loop can end.
				DeviceInfo info = requestQueue.take();
				// From here on, every helper called for this command reads and writes this bundle
				// and reports through this callback.
				params = info.bundle;
				callback = info.callback;
				// getInt returns 0 when commandid is missing; a value that matches no case below
				// sends no reply at all.
				int commandId = params.getInt("commandid");
				LogUtil.info("commandid = " + commandId);
				LogUtil.info("excuteVersionCheck() sdkVersion: " + params.getString("sdkVersion"));
				switch (commandId) {
					case 23:
						// Hands the thread itself to the callback so that the server reply can be
						// reported through this thread's send methods.
						new DeviceInfoRequest(context, params.getString("appid")).doRequest(new DeviceInfoCallback(this));
						break;

					case 2:
						LogUtil.info("procAppSignCheck start");
						String appid = params.getString("appid");
						// Indexes 2 and 3 of the stored app info hold the package cipher and sign
						// that checkAppSign compares against; a null result means no stored info,
						// which skips straight to the network check.
						String[ ] appInfo = DeviceInfo.getAppInfo(context, appid);
						if (null != appInfo) {
							
							LogUtil.info("procAppSignCheck, not first login.");
							if (checkAppSign(appInfo[2], appInfo[3])) {
								String sdkVersion = params.getString("sdkVersion");
								LogUtil.info("SSO Local sign check success, sdkVersion: " + sdkVersion);
								// With a non-empty sdkVersion the check is the first step of a
								// chain: commandid is replaced by nextcommandid and the same
								// bundle is queued again, so the follow-up command runs on a later
								// iteration of this loop with the same callback.
								if (null != sdkVersion && sdkVersion.length() > 0) {
									LogUtil.info("++++++++App Sign Check NEW VERSION starting next process");
									params.putInt("commandid", params.getInt("nextcommandid"));
									request(params, callback);
								} else {
									LogUtil.info("++++++++App Sign Check OLD VERSION starting callback");
									sendResult(102000, null, null);
								}
								// Exits the switch only when the local check passed; a failed
								// local check falls through to the network check below.
								break;
							} else {
								LogUtil.info("procAppSignCheck, loacl app check sign failed, go network check.");
							}
						}
						LogUtil.info("procAppSignCheck, first login.");
						
						// The network check needs connectivity, so 102101 is returned without one.
						if (!CommonUtils.hasNetwork(context)) {
							LogUtil.info("procAppSignCheck, network unavailable.");
							sendResult(102101, null, null);
						} else {
							new AppSignCheckRequest(context, appid).doRequest(new AppSignCheckCallback(this, appid));
						}
						break;
					//start get token
					case 3:
						LogUtil.info("startGetToken start");
						// Runs before any token is derived, so that stored auto-login data from a
						// previous SIM card is cleared first.
						checkSimChange();
						String tokenAppId = params.getString("appid");
						String[] tokenAppInfo = DeviceInfo.getAppInfo(context, tokenAppId);
						if (null == tokenAppInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						String username = params.getString("username");
						String isAutoLogin = params.getString("issipapp");
						// Token login is allowed when index 1 of the stored app info is "1" or the
						// request's issipapp is "1"; otherwise 102206 is returned.
						if ("1".equals(tokenAppInfo[1])) {
							tryTokenLogin(tokenAppInfo, username);
						} else if ("1".equals(isAutoLogin)) {
							tryTokenLogin(tokenAppInfo, username);
						} else {
							sendResult(102206, null, null);
						}

						break;

					case 4:
						LogUtil.info("procGetTokenBySelected start");
						String appidBySelected = params.getString("appid");
						String usernameBySelected = params.getString("username");
						String[ ] appinfoBySelected = DeviceInfo.getAppInfo(context, appidBySelected);
						JSONObject userinfo = LoginInfo.getUserInfo(context, usernameBySelected);
						long sqnbase = LoginInfo.getSqnByUser(context, usernameBySelected);
						// A token is derived only for a known app and user with a non-zero
						// sequence number; any missing piece gives 102299.
						if (null == appinfoBySelected || null == userinfo || sqnbase == 0) {
							LogUtil.info("appinfo is null or sqn is 0 or username is no exist.");
							sendResult(102299, null, null);
							break;
						}
						// Each token uses the next sequence number; for example, a stored value of
						// 5 derives a token with 6.
						sqnbase++;
						String tokenStr = KeyHandlerNative.getToken(context, usernameBySelected, appinfoBySelected[0], sqnbase);
						if (null != tokenStr) {
							// The incremented number is saved only after a token was produced, so
							// a failed generation does not advance the stored counter.
							LoginInfo.setSqnByUser(context, usernameBySelected, sqnbase);
							LoginInfo.setUserForGenToken(context, usernameBySelected);
							// No password is returned, and the passid comes from the stored user
							// record.
							sendToken(usernameBySelected, null, userinfo.optString("passid"), tokenStr);
						} else {
							sendResult(102206, null, null);
						}
						break;

					case 5:

						LogUtil.info("procGetTokenByPassword start");
						String appidByPwd = params.getString("appid");
						String usernameByPwd = params.getString("username");
						String passwordByPwd = params.getString("password");
						String issipapp = params.getString("issipapp");
						String[ ] appInfoByPwd = DeviceInfo.getAppInfo(context, appidByPwd);
						// 是否是敏感账号校验
						boolean secVerifyFlag = params.getBoolean("secVerifyFlag",false);
						// 会话id
						String sessionid = params.getString("sessionid");
						// 二次验证码
						String validcode = params.getString("validcode");
						String randomcodeflag = params.getString("rcflag");
						
						if (null == appInfoByPwd) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						// Index 1 of the stored app info and the request's appid both go to the
						// login request, while the secondary-verification values (secVerifyFlag,
						// sessionid, validcode, rcflag) pass through unchanged.
						PasswordLoginRequest pwdlog = new PasswordLoginRequest(context, usernameByPwd, passwordByPwd, appInfoByPwd[1], params.getString("appid"),secVerifyFlag,sessionid,validcode,randomcodeflag);
						// Channel "mannal" means a failed login reports its error directly instead
						// of trying another channel, and the username-mismatch check in
						// AuthResultHandler is skipped.
						pwdlog.doRequest(new AuthResultHandler(appInfoByPwd[0], issipapp, usernameByPwd, "mannal"));
						break;

					case 6:

						LogUtil.info("procGetTokenBySmsCode start");
						String smsAppId = params.getString("appid");
						String smsUsername = params.getString("username");
						String smsPassword = params.getString("password");
						String smsIssipapp = params.getString("issipapp");
						String[ ] smsAppInfo = DeviceInfo.getAppInfo(context, smsAppId);
						// 是否是敏感账号校验
						boolean smsSecVerifyFlag = params.getBoolean("secVerifyFlag", false);

						if (null == smsAppInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						// Same handling as the password login: the result goes through
						// AuthResultHandler on the "mannal" channel, keyed by index 0 of the app
						// info.
						new VerificationCodeRequest(context, smsUsername, smsPassword, smsAppInfo[1], params.getString("appid"), smsSecVerifyFlag).doRequest(new AuthResultHandler(smsAppInfo[0], smsIssipapp, smsUsername, "mannal"));
						break;
					//第三方登录 start
					case 22:

						LogUtil.info("procGetTokenByThird start");
						String thirdAppid = params.getString("appid");
						String thirdOpenid = params.getString("openID");
						String thirdOpenidType = params.getString("openIDType");
						String nickname = params.getString("nickname");
						String headImgUrl = params.getString("headImageUrl");
						String thirdIsipapp = params.getString("issipapp");
						String[ ] thirdAppInfo = DeviceInfo.getAppInfo(context, thirdAppid);
						//qq微信登录校验参数
						String accessTokenQQ=params.getString("accesstoken");
						String consumerKeyQQ=params.getString("consumerkey");
						if (null == thirdAppInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						ThirdPartyLoginRequest tpr = new ThirdPartyLoginRequest(context, thirdOpenid, thirdOpenidType, nickname, headImgUrl, params.getString("appid"),accessTokenQQ,consumerKeyQQ);
						// The openID stands in as the username in the handler; the "mannal"
						// channel means no fallback to other channels and no username-mismatch
						// check.
						tpr.doRequest(new AuthResultHandler(thirdAppInfo[0], thirdIsipapp, thirdOpenid, "mannal"));
						break;
						//第三方登录 end
						//查询第三方是否绑定手机号/查看第三方
					case 27:

						LogUtil.info("procQueryThirdBind start");
						String queryThirdAppid = params.getString("appid");
						String queryThirdOpenid = params.getString("username");
						String queryThirdOpenidType = params.getString("openIDType");
						String qqAccessToken=params.getString("accesstoken");
						String qqConsumerKey=params.getString("consumerkey");
						
						String[ ] queryThirdAppInfo = DeviceInfo.getAppInfo(context, queryThirdAppid);
						
						if (null == queryThirdAppInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						// Only the presence of stored app info is checked here; the appid itself
						// is passed on to the request.
						new OpenIdTokenRequest(context, queryThirdOpenid, queryThirdOpenidType,qqAccessToken,qqConsumerKey, queryThirdAppid).doRequest(new QueryThirdBindCallback(this));
						break;

					case 29:
						LogUtil.info("procBindPhoneForService start");
						String serviceAppId = params.getString("appid");
						String usernameForService = params.getString("username");
						String openIDForService = params.getString("openIDType");
						String msisdnForService = params.getString("newmsisdn");
						String codeForService = params.getString("validcode");
						String businesstoken = params.getString("businesstoken");
						
						// Validation order decides the code: unknown app gives 102299 first, then
						// an empty username or new msisdn gives 103106.
						if (null == DeviceInfo.getAppInfo(context, serviceAppId)) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
						} else if (EncUtil.isEmpty(usernameForService) || EncUtil.isEmpty(msisdnForService)) {
							sendResult(103106, null, null);
						} else {
							new BindUserRequest(context, usernameForService, msisdnForService, codeForService, serviceAppId, openIDForService, businesstoken).doRequest(new BindUserCallback(this));
						}
						break;

					case 53:

						LogUtil.debug("procCleanToken, start");
						// Finds the account last used to derive a token; if there is none, or it
						// has no passid, there is nothing local to clear and success is reported.
						JSONObject UserinfoClean = LoginInfo.getUserForGenToken(context);
						if (null == UserinfoClean) {
							sendResult(102000, null, null);
							break;
						}
						String passidClean = UserinfoClean.optString("passid");
						if (TextUtils.isEmpty(passidClean)) {
							sendResult(102000, null, null);
							break;
						}
						LogUtil.debug("procCleanToken, passid = " + passidClean);

						LoginInfo.cleanInfoByUser(context, passidClean);
						//本地数据清理完毕后,重新获取对应的用户名是什么
						String userName = LoginInfo.getUserName(context, passidClean);
						
						//用户名已清除,清理成功
						if (TextUtils.isEmpty(userName)) {
							sendResult(102000, null, null);
							// Runs after the reply, so the callback is invoked before the
							// last-login user is reset to an empty string.
							LoginInfo.setLastLoginUser(context, "");
						} else {
							sendResult(102299, null, null);
						}
						LogUtil.debug("procCleanToken, userName = " + userName);
						break;

					case 9:
						String releaseAppId = params.getString("appid");
						String releasePassid = params.getString("passid");

						// An empty passid has nothing to release, so success is returned without a
						// server call.
						if (TextUtils.isEmpty(releasePassid)) {// passid 为空直接返回成功
							sendResult(102000, null, null);
							break;
						}
						LogUtil.info("startCleanSSO, passid = " + releasePassid);

						// The passid goes to the callback as well, so it can still use it once the
						// server answers.
						new KsQueryRequest(context, releasePassid, releaseAppId).doRequest(new KsQueryCallback(this, releasePassid));
						break;

					case 10:
						String registerUsername = params.getString("username");
						String registerPassword = params.getString("password");
						String registerValidcode = params.getString("validcode");
						
						// Registration, reset password, send code and code check all reject a
						// malformed phone number with 103106 before any network call.
						if(!EncUtil.isRightPhoneNum(registerUsername)){//手机号格式错误
							sendResult(103106, null, null);
							break;
						}
						new RegisterRequest(context, registerUsername, registerPassword, registerValidcode, params.getString("appid")).doRequest(new RegisterCallback(this));
						break;

					case 11:
						String resetUsername = params.getString("username");
						String newPassword = params.getString("password");
						String resetValidcode = params.getString("validcode");
						
						if(!EncUtil.isRightPhoneNum(resetUsername)){//手机号格式错误
							sendResult(103106, null, null);
							break;
						}
						new ResetPasswordRequest(context, resetUsername, newPassword, resetValidcode, params.getString("appid")).doRequest(new ResetPasswordCallback(this));
						break;
						
					case 12:
						String changeUsername = params.getString("username");
						String oldPassword = params.getString("password");
						String changedPassword = params.getString("newpassword");
						
						if(TextUtils.isEmpty(changeUsername)){
							sendResult(103106, null, null);
							break;
						}
						new ChangePasswordRequest(context, changeUsername, oldPassword, changedPassword, params.getString("appid")).doRequest(new ChangePasswordCallback(this));
						break;

					case 13:
						long msg_start_time = System.currentTimeMillis();
						String msgUsername = params.getString("username");// 手机号
						String msgBustType = params.getString("busitype");// 业务类型
						String msgEmail =params.getString("email");
						String msgOpenID = params.getString("openID"); //第三方openID
						String msgOpenIDType = params.getString("openIDType"); //第三方openID类型
						if(!EncUtil.isRightPhoneNum(msgUsername)){//手机号格式错误
							sendResult(103106, null, null);
							break;
						}
						// The start time taken above is passed to the callback, so timing can be
						// measured from dispatch to reply.
						new SendVerifyCodeRequest(context, msgUsername, msgBustType, params.getString("appid"),msgEmail,msgOpenID,msgOpenIDType).doRequest(new UemMiguReportingCallback(this, msgUsername, msg_start_time));
						break;

					case 14:
						// This command always answers 102301 and does nothing else.
						sendResult(102301, null, null);
						break;
					//第三方绑定手机号
					case 28:
						LogUtil.info("procThirdBindPhone start");
						String bindPhoneAppId = params.getString("appid");
						String bindPhoneUsername = params.getString("username");
						String bindPhoneOpenIDtype = params.getString("openIDType");
						String bindPhoneActoken = params.getString("accesstoken");
						String bindPhoneConsumerKey = params.getString("consumerkey");
						String bindPhoneUsermsisdn = params.getString("newmsisdn");
						String bindPhoneValidCode = params.getString("validcode");
						String bindType = params.getString("bindType");
						String[ ] bindPhoneInfo = DeviceInfo.getAppInfo(context, bindPhoneAppId);
						// The stored btid for this username is looked up before validation and
						// passed to the bind request.
						String btidStr = LoginInfo.getBtidByUserName(context, bindPhoneUsername);
						
						if (null == bindPhoneInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						
						if (EncUtil.isEmpty(bindPhoneUsername) || EncUtil.isEmpty(bindPhoneUsermsisdn)) {
							sendResult(103106, null, null);
							break;
						}
						new UserManageSso(context, bindPhoneUsername, bindPhoneOpenIDtype, bindPhoneUsermsisdn, bindPhoneValidCode, bindType,bindPhoneConsumerKey, bindPhoneActoken, btidStr, bindPhoneAppId).doRequest(new ThirdBindPhoneCallback(this));
						break;
						
					case 64:
						int loglevel = params.getInt("ssologlevel");
						// Only levels 0 to 6 are applied; any other value is ignored, and no reply
						// is sent in either case.
						if (loglevel >= 0 && loglevel <= 6) {
							LogUtil.setLogLevel(loglevel);
						}
						break;

					case 33:
						// Updates host configuration and sends no reply to the caller.
						HostConfig.setAuthPath(params.getString("connectUrl"), params.getString("connectSmsPort"));
						break;

					case 48:
						LogUtil.info("procGetTokenAsHost");
						checkSimChange();
						// Init runs before the read below, which looks up the host app's id in
						// that store.
						SPContentHelper.init(context);
						String hostAppId = SPContentHelper.getString("hostappid", null);
						if (TextUtils.isEmpty(hostAppId)) {
							LogUtil.info("appinfo is null");
							sendResult(102299, null, null);
							break;
						}
						String[ ] hostAppInfo = DeviceInfo.getAppInfo(context, hostAppId);
						if (null == hostAppInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						// A stored login type of "disabled" is reported as no network (102101)
						// before any token is tried.
						if ("disabled".equals(LoginInfo.getLoginType(context))) {
							LogUtil.info("no network.");
							sendResult(102101, null, null);
							break;
						}
						JSONObject lastObj = LoginInfo.getUserForGenToken(context);
						LogUtil.info("procGetTokenAsHostApp lastObj " + lastObj);
						if (null != lastObj) {
							String lastUserName = lastObj.optString("username");
							String lastUserPassid = lastObj.optString("passid");
							long hostSqn = LoginInfo.getSqnByUser(context, lastUserName);
							ReportManager.getInstance(context).beginReport("TOKEN", null, lastUserName, null);
							// Token derivation requires a positive stored sequence number; 0 gives
							// 102299. With no last token user at all, 102501 is returned instead.
							if (hostSqn > 0) {
								hostSqn++;
								// Uses the host app's own info (index 0), not the caller's appid,
								// to derive a token for the last user.
								String genToke = KeyHandlerNative.getToken(context, lastUserName, hostAppInfo[0], hostSqn);
								if (!TextUtils.isEmpty(genToke)) {
									LoginInfo.setSqnByUser(context, lastUserName, hostSqn);
									LoginInfo.setUserForGenToken(context, lastUserName);
									JSONObject jsonObjectReport = new JSONObject();
									// Failure to build the report JSON is only logged; the token
									// is still delivered.
									try {
										jsonObjectReport.put("token", genToke);
									} catch (Exception e) {
										LogUtil.error(e.getLocalizedMessage(), e);
									}
									ReportManager.getInstance(context).addReportData(jsonObjectReport.toString());
									LogUtil.info("username " + lastUserName + " passid" + lastUserPassid);
									sendToken(lastUserName, null, lastUserPassid, genToke);
								} else {
									sendResult(102206, null, null);
								}
							} else {
								sendResult(102299, null, null);
							}
						} else {
							sendResult(102501, null, null);
						}

						break;
					//修改昵称
					case 18:
						String usernameNN = params.getString("username");
						String nicknameNN = params.getString("nickname");
						if(EncUtil.isEmpty(usernameNN)){
							sendResult(103106, null, null);
							break;
						}
						new SetNicknameRequest(context, usernameNN, nicknameNN, params.getString("appid")).doRequest(new SetNicknameCallback(this));
						break;
					//验证密码
					case 26:
						String usernameVP = params.getString("username");
						String passwordVP = params.getString("password");
						if(EncUtil.isEmpty(usernameVP)){
							sendResult(103106, null, null);
							break;
						}
						new VerifyPasswordRequest(context, usernameVP, passwordVP, params.getString("appid")).doRequest(new VerifyPasswordCallback(this));
						break;
						//获取用户信息
					case 17:
						String basicUserName = params.getString("username");
						if(EncUtil.isEmpty(basicUserName)){
							sendResult(103106, null, null);//用户帐号错误
							break;
						}
						new UserInfoRequest(context, basicUserName, params.getString("appid")).doRequest(new UserInfoCallback(this));
						break;
					case 49:
						String pixel = params.getString("pixel");
						String qrAppId = params.getString("appid");
						
						if(EncUtil.isEmpty(qrAppId)){
							sendResult(103106, null, null);
							break;
						}
						new GetQrImageHttp(context,qrAppId,pixel).doRequest(new QrImageCallback(this));
						
						break;
					
					case 50://QRC扫一扫
						LogUtil.info("procGetTokenByQRC start");
						String qrcAppId = params.getString("appid");
						String[ ] qrcAppInfo = DeviceInfo.getAppInfo(context, qrcAppId);
						String sessionidqrc = params.getString("sessionid");
						if (null == qrcAppInfo) {
							LogUtil.info("appinfo is null.");
							sendResult(102299, null, null);
							break;
						}
						QrCodeKeyRequest qrcReq = new QrCodeKeyRequest(context, sessionidqrc, params.getString("appid"));
						// For QR login the handler gets index 1 of the app info as issipApp, no
						// username (so the mismatch check never applies), and channel "qrc", which
						// has no fallback.
						qrcReq.doRequest(new AuthResultHandler(qrcAppInfo[0], qrcAppInfo[1], null, "qrc"));				
						break;
					//QRC扫码成功后设置用户信息
					case 51:
						String userNameQrcState = params.getString("username");
						String sessionidQrcState = params.getString("sessionid");
						String urlQrcState = params.getString("url");
						if(EncUtil.isEmpty(userNameQrcState)){
							sendResult(103106, null, null);//用户帐号错误
							break;
						}
						new QrScanedRequest(context, userNameQrcState, sessionidQrcState, params.getString("appid"),urlQrcState).doRequest(new QrScanedCallback(this));
						break;
					//QRC扫码登录
					case 52:
						String userNameSetIdertify = params.getString("username");
						String sessionidSetIdertify = params.getString("sessionid");
						String tokenSetIdertify = params.getString("token");
						String urlSetIdertify = params.getString("url");
						if(EncUtil.isEmpty(userNameSetIdertify)){
							sendResult(103106, null, null);//用户帐号错误
							break;
						}
						new QrLoginRequest(context, userNameSetIdertify, sessionidSetIdertify, tokenSetIdertify, params.getString("appid"),urlSetIdertify).doRequest(new QrLoginCallback(this));
						break;
					//更换手机号 发送随机码给老手机号
					case 19:
						String oldPhoneNumber = params.getString("oldmsisdn");
						String originRandCode = params.getString("validcode");
						if(EncUtil.isEmpty(oldPhoneNumber)){
							// The message says only the old msisdn is required; an empty validcode
							// is passed on as it is.
							sendResult(103106, null, null); //msisdn 错误
						}else{
							new OldPhoneVerifyRequest(context, oldPhoneNumber, originRandCode, params.getString("appid")).doRequest(new OldPhoneVerifyCallback(this));
						}
						break;
					//更换手机号 将新手机号发送至服务器
					case 20:
						String userNameChange = params.getString("username");
						String newPhoneNumber = params.getString("newmsisdn");
						String newRandCode = params.getString("validcode");
						if(EncUtil.isEmpty(userNameChange)||EncUtil.isEmpty(newPhoneNumber)){
							sendResult(103106, null, null); //用户名或newnumber 错误
						}else{
							new UserManageSso(context, userNameChange, newPhoneNumber, newRandCode, params.getString("appid")).doRequest(new ChangePhoneCallback(this));
						}
						break;
					//账号升级密码验证
					case 32:
						String accountUpgradeWithPassword = params.getString("abc_account");
						String phonenumberNumber = params.getString("msisdn");
						String validCode = params.getString("validcode");
						String upgradePwd = params.getString("password");
						String upgradeNickname = params.getString("nickname");
						String fromchannel =params.getString("upgradetype");
						// Account upgrade requires account, msisdn and validcode, and rejects a
						// missing one with 102203 rather than 103106.
						if(TextUtils.isEmpty(accountUpgradeWithPassword)||TextUtils.isEmpty(phonenumberNumber)||TextUtils.isEmpty(validCode)){
							sendResult(102203, null, null); //用户名或newnumber 错误
						}else{
							new AccountUpgradeWithPasswordRequest(context, accountUpgradeWithPassword, phonenumberNumber,fromchannel, validCode,upgradePwd, upgradeNickname, params.getString("appid")).doRequest(new AccountUpgradeWithPasswordCallback(this));
						}
						break;
					//升级用户名审核
					case 25:
						String accountUpgrade = params.getString("abc_account");
						String phonenumber = params.getString("msisdn");
						String upgradeTypeUP = params.getString("upgradetype");
						if(TextUtils.isEmpty(accountUpgrade)||TextUtils.isEmpty(phonenumber)){
							sendResult(102203, null, null); //用户名或newnumber 错误
						}else{
							new UpgradeAccountRequest(context, accountUpgrade, phonenumber, params.getString("appid"),upgradeTypeUP).doRequest(new UpgradeAccountCallback(this)); 
						}
						break;
					//验证码校验接口
					case 36:
						long msg_start_time_uemreport = System.currentTimeMillis();
						String uemUsername_verifyCode = params.getString("username");// 手机号
						String uemBustType_verifyCode = params.getString("busitype");// 业务类型
						if(!EncUtil.isRightPhoneNum(uemUsername_verifyCode)){//手机号格式错误
							sendResult(103106, null, null);
							break;
						}
						// Like the send-code command, the phone format is checked first and the
						// dispatch time goes to the reporting callback.
						new VerifyCodeCheckRequest(context, uemUsername_verifyCode, uemBustType_verifyCode, params.getString("appid")).doRequest(new UemReportingCallback(this, uemUsername_verifyCode, msg_start_time_uemreport));
						break;
					//上传用户头像
					case 21:
						String userNameAvatar = params.getString("username");//用户名
						String iconPath = params.getString("avatarfilepath");//新的头像地址
						if(EncUtil.isEmpty(userNameAvatar)){
							// Username is checked before the file path, so an empty username gives
							// 103106 even when the path is also empty.
							sendResult(103106, null, null); //用户名错误
						}else if(EncUtil.isEmpty(iconPath)){//头像地址
							sendResult(102401, null, null); //头像地址不存在错误
						}else{
							// Uses upload rather than doRequest; the result comes back through
							// AvatarUploadCallback.
							new AvatarUploadRequest(context, userNameAvatar, iconPath,params.getString("appid")).upload(new AvatarUploadCallback(this));
						}
						break;
					case 7:
						// Returns the full stored user list with success.
						sendResult(102000, LoginInfo.getUserInfo(context), null);
						break;
					case 8:
						removeCurrentUser();
						
						break;
				}
			} catch (Exception e) {
				// Any exception in a branch is logged and the loop moves to the next request; no
				// reply is sent for the failed one.
				LogUtil.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Decrypts packageCipher with the caller's appkey and requires it to equal the caller's
	 * packagename, then reads that package's signing bytes, MD5s them, encrypts the digest with
	 * the same appkey, and compares the result to the stored sign ignoring case. Any exception,
	 * missing value or mismatch returns false.
	 */
	boolean checkAppSign(String packageCipher, String sign) {
		boolean result = false;

		String callReceipt = params.getString("appkey");
		
		//传进来的包名
		String packname = params.getString("packagename");
		String callReceiptDec;
		try {
			callReceiptDec = AESUtil.decryptSso(packageCipher, callReceipt);
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			return result;
		}

		if (null == packname || !packname.equals(callReceiptDec)) {
			LogUtil.error("checkAppSign, package is error.");
			return result;
		}
		// The package name comes from the decrypted cipher, which was just checked to equal the
		// caller's packagename.
		byte[ ] signByte = SignUtil.getAPPSign(context, callReceiptDec);
		if (null == signByte) {
			LogUtil.error("checkAppSign, signByte is null.");
			return result;
		}

		String signCall;
		try {
			signCall = AESUtil.encryptSso(EncUtil.toMd5(signByte), callReceipt);
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
			return result;
		}
		if (signCall == null || !signCall.equalsIgnoreCase(sign)) {
			LogUtil.error("checkAppSign, sign is error.");
			return result;
		} else {
			LogUtil.info(" app ckeck ok.");
			result = true;
		}

		return result;
	}

	// sim卡是否发生变化
	private void checkSimChange() {

		LogUtil.info("checkSimSame start.");
		// Compares the current SIM subscriber id with the one saved under "IMSI" in shared
		// preferences.
		String newSub = DeviceInfo.getSimSubscriberId(context);
		
		String oldSub = SpUtils.get4Sp(context, "IMSI", null);
	
		LogUtil.info("OLD SIM SUB ID [" + oldSub + "]");
		LogUtil.info("NEW SIM SUB ID [" + newSub + "]");
		// The first run has nothing to compare against, so it only saves the current id.
		if (TextUtils.isEmpty(oldSub)) {
			SpUtils.save2Sp(context, "IMSI", newSub);
		} else if (!newSub.equals(oldSub)) {
			LogUtil.info("local simcard is changed, imei [" + oldSub + "] to [ " + newSub + " ].");
			// On a SIM change, stored auto-login user info is cleared before the new id is saved,
			// so token logins cannot reuse accounts from the old card.
			LoginInfo.cleanAutoLogionUserInfo(context);
			SpUtils.save2Sp(context, "IMSI", newSub);
		}
	}

	private void sendUserList(String userinfo) {
		// Code 102201 tells the caller to choose from the returned user list; userinfo is put into
		// userlist only when it is non-empty.
		sendResult(102201, userinfo, null);
	}

	/**
	 * Writes the token reply straight into the request bundle. Passing null or "" as the password
	 * replaces any password the caller sent in that bundle.
	 */
	private void sendToken(String username, String password, String passid, String tokenStr) {
		params.putInt("resultCode", 102000);
		params.putString("username", username);
		params.putString("passid", passid);
		params.putString("token", tokenStr);
		params.putString("password", password);
		notifyCallback(params);
	}

	/**
	 * Receives the outcome of a login request and holds the app key, issipApp flag, requested
	 * username and the channel that was used, which decides the fallback and the mismatch rule.
	 */
	final class AuthResultHandler implements AuthRequest.ResultListener {
		private BusinessThread outer = BusinessThread.this;

		private String appKey;
		private String issipApp;
		private String userName;
		private String channel;

		public AuthResultHandler(String appKey, String issipApp, String userName, String channel) {
			this.appKey = appKey;
			this.issipApp = issipApp;
			this.userName = userName;
			this.channel = channel;
		}

		/* (non-Javadoc)
		 * @see authcommon.AuthRequest.ResultListener#onResult(android.os.Bundle)
		 */
		@Override
		public final void onResult(Bundle bundle) {
			int resultCode = bundle.getInt("resultCode");
			outer.params.getString("issipapp");
			String authType = bundle.getString("authType");
			String msisdn = bundle.getString("msisdn");
			String email = bundle.getString("email");
			String userName = null;
			
			String accountRisk = bundle.getString("resultString");
			String accountRiskString=bundle.getString("resultInfo");
			String accessWay = bundle.getString("implicit");
			LogUtil.info("In BusinessThread, accountRisk = "+accountRisk);
			// Only 103000 counts as a successful login; the codes below are forwarded as they are
			// or lead to a channel retry.
			if (103000 == resultCode) {//正常登陆成功
				userName = bundle.getString("username");//用户名
				if (TextUtils.isEmpty(userName)) {
					// A success without a username is treated as a failure with code 102223 and
					// may move to another channel.
					retryOnChannel(channel, 102223, null);//获取userName异常，走其他可登录方式重试
					return;
				}
				
				//服务端返回的用户名与请求的用户名不一致
				if (!TextUtils.isEmpty(this.userName) && !userName.equals(this.userName) && !channel.equals("mannal")) {
					String chn = outer.params.getString("logintype");
					if (chn.contains("mannal")) {
						sendUserList(LoginInfo.getUserInfo(outer.context));
					} else {
						sendResult(102210, null, null);
					}
					return;
				}
				
				String passid = bundle.getString("passid");//passid
				
				// The local counter starts one past the server's value; for example, a server sqn
				// of 7 stores 8 and derives the token with 8.
				long sqn = bundle.getLong("sqn") + 1;
				boolean implicitlogin=LoginInfo.isAutoChannel(channel);
				// The account, its last-token marker and its sequence number are saved before the
				// token is derived, because getToken takes the username and sqn just stored.
				LoginInfo.setUserInfo(outer.context, userName, passid,implicitlogin);
				LoginInfo.setUserForGenToken(outer.context, userName);
				LoginInfo.setSqnByUser(outer.context, userName, sqn);
				
				String resultstr = KeyHandlerNative.getToken(outer.context, userName, appKey, sqn);
				// For ServicePassport the token is still returned, but the native key data, the
				// sequence number and the stored user record are removed afterwards, so this
				// account is not kept for later token logins.
				if ("ServicePassport".equals(authType)) {
					KeyHandlerNative.deleteUserInfo(passid);
					LoginInfo.setSqnByUser(outer.context, userName, 0);
					LoginInfo.delUserInfoByPassid(outer.context, passid);
				} else {
					// The msisdn and email are saved as extra login names with the same passid and
					// sqn, unless empty, the literal "null", or equal to the username.
					if (!TextUtils.isEmpty(msisdn) && !msisdn.equalsIgnoreCase("null") && !msisdn.equals(userName)) {
						LoginInfo.setUserInfo(outer.context, msisdn, passid,false);
						LoginInfo.setUserForGenToken(outer.context, msisdn);
						LoginInfo.setSqnByUser(outer.context, msisdn, sqn);
					}
					if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase("null") && !email.equals(userName)) {
						LoginInfo.setUserInfo(outer.context, email, passid,false);
						LoginInfo.setUserForGenToken(outer.context, email);
						LoginInfo.setSqnByUser(outer.context, email, sqn);
					}
				}
				
				if (TextUtils.isEmpty(resultstr)) {
					sendResult(102299, null, null);
				} else {
					ReportManager.getInstance(outer.context).reportResult("102000");
					ReportManager.getInstance(outer.context).beginReport("TOKEN", null, userName, null);
					JSONObject jsonObjectReport = new JSONObject();
					try {
						jsonObjectReport.put("token",
								resultstr);
					} catch (Exception e) {
						LogUtil.error(e.getLocalizedMessage(), e);
					}
					ReportManager.getInstance(outer.context).addReportData(
							jsonObjectReport.toString());

					// Copies the server's implicit and resultString values into the reply so that
					// they reach the caller with the token.
					outer.params.putString("implicit", accessWay);
					outer.params.putString("resultString", accountRisk);
					sendToken(userName, "", passid, resultstr);
				}

			} else if (102101 == resultCode) {
				
				outer.sendResult(resultCode, null, null);

			} else if(103602 == resultCode){
				// These server codes are passed on in the server's own bundle with its own
				// resultCode, not rewritten into the request bundle.
				outer.notifyCallback(bundle);
			} else if(103507 == resultCode){
				outer.notifyCallback(bundle);
			} else if(103607 == resultCode){
				outer.notifyCallback(bundle);
			}else if(103516 == resultCode || 103515 == resultCode || 103901 == resultCode){
				outer.notifyCallback(bundle);
			}else {
				String subMsg = bundle.getString("resultInfo");
				// Any other code goes to channel fallback, with the server's resultInfo kept as
				// the error text if no channel is left.
				retryOnChannel(channel, resultCode, subMsg);//其他情况换通道
				return;
			}
		}

		/**
		 * Only a failed wap login can move on: if logintype allows datasms the caller gets 102010,
		 * if it allows only mannal the user list is sent, and otherwise, as for every other
		 * channel, the error code and message are returned.
		 */
		private void retryOnChannel(String channel, int errorCode, String errMsg) {
			String nextChannel;
			if ("wap".equals(channel)) {
				// Asking for "datasms" first means mannal is chosen only when logintype lacks
				// datasms.
				nextChannel = outer.selectLoginChannel("datasms");

				if ("datasms".equals(nextChannel)) {
					outer.sendResult(102010, null, null);
					return;
				} else if (!"disabled".equals(nextChannel)) {
					outer.handleShake(appKey, issipApp, userName, nextChannel);
					return;
				}
			} else if ("datasms".equals(channel)) {
				;
			}
			outer.sendResult(errorCode, null, errMsg);// 没有可用通道，返回错误

		}

	}
	
	/**
	 * Tries a silent token login: with a username it uses that account's stored info and sqn,
	 * without one it uses the master user. If no token comes out it falls back to a login channel
	 * chosen from the stored login type, or returns 102101 when that type is "disabled".
	 */
	private void tryTokenLogin(String[ ] appInfo, String username) {
		String nettype = LoginInfo.getLoginType(context);
		if ("disabled".equals(nettype)) {
			LogUtil.info("no network.");
			sendResult(102101, null, null);
		} else {
			String userNameStr = username;
			JSONObject userinfoStr = null;
			long sqnbaseStr = 0;
			String tokenStr;
			if (!TextUtils.isEmpty(userNameStr)) {
				ReportManager.getInstance(context).beginReport("TOKEN", null, userNameStr, null);
				userinfoStr = LoginInfo.getUserInfo(context, userNameStr);
				sqnbaseStr = LoginInfo.getSqnByUser(context, userNameStr);
				// Needs both a stored record and a positive sqn; a failed getToken here falls
				// through to channel selection rather than returning an error.
				if (null != userinfoStr && sqnbaseStr > 0) {
					sqnbaseStr++;
					tokenStr = KeyHandlerNative.getToken(this.context, userNameStr, appInfo[0], sqnbaseStr);
					if (!TextUtils.isEmpty(tokenStr)) {
						LoginInfo.setSqnByUser(context, userNameStr, sqnbaseStr);
						LoginInfo.setUserForGenToken(context, userNameStr);
						JSONObject jsonObjectReport = new JSONObject();
						try {
							jsonObjectReport.put("token", tokenStr);
						} catch (Exception e) {
							LogUtil.error(e.getLocalizedMessage(), e);
						}
						ReportManager.getInstance(context).addReportData(jsonObjectReport.toString());
						sendToken(userNameStr, null, userinfoStr.optString("passid"), tokenStr);
						return;
					}
				} else {
					JSONObject masterinfo = LoginInfo.getMasterUser(context);
					// When the requested account is unknown locally and a different master user
					// exists, the caller is asked to choose (102201 with no list) if logintype
					// allows mannal, else given 102210; without a master user or a logintype this
					// falls through to channel selection.
					if (null != masterinfo && !username.equals(masterinfo.optString("username"))
							&& null != params && null != params.getString("logintype")) {
						if (params.getString("logintype").contains("mannal")) {
							sendUserList(null);
						} else {
							sendResult(102210, null, null);
						}
						return;
					}
				}
			} else {
				userinfoStr = LoginInfo.getMasterUser(context);
				if (null != userinfoStr) {
					// The master user's name replaces the empty request username, so the later
					// channel login is attributed to that account.
					userNameStr = userinfoStr.optString("username");//同为用户名
					String passid = userinfoStr.optString("passid");
					sqnbaseStr = LoginInfo.getSqnByUser(context, userNameStr);
					ReportManager.getInstance(context).beginReport("TOKEN", null, userNameStr, null);
					if (sqnbaseStr > 0) {
						sqnbaseStr++;
						tokenStr = KeyHandlerNative.getToken(this.context, userNameStr, appInfo[0], sqnbaseStr);
						if (!TextUtils.isEmpty(tokenStr)) {
							LoginInfo.setSqnByUser(context, userNameStr, sqnbaseStr);
							LoginInfo.setUserForGenToken(context, userNameStr);
							JSONObject jsonObjectReport = new JSONObject();
							try {
								jsonObjectReport.put("token", tokenStr);
							} catch (Exception e) {
								LogUtil.error(e.getLocalizedMessage(), e);
							}
							ReportManager.getInstance(context).addReportData(jsonObjectReport.toString());
							sendToken(userNameStr, null, passid, tokenStr);
							return;
						}
					}
				}
			}
			// The stored login type is checked against logintype; for example, type "datasms" with
			// logintype "wap,datasms" gives "datasms", while type "datasms" with logintype "wap"
			// gives "disabled" and so 102205.
			String chLogin = selectLoginChannel(nettype);
			if ("disabled".equals(chLogin)) {
				sendResult(102205, null, null);
			} else {
				String chnx = params.getString("logintype");
				// A datasms choice while logintype also allows wap returns 102010 to the caller
				// instead of starting the SMS login here.
				if ("datasms".equals(chLogin) && chnx.contains("wap")) {
					sendResult(102010, null, null);
					return;
				}
				handleShake(appInfo[0], appInfo[1], userNameStr, chLogin);
			}
		}
	}
	
	/**
	 * Starts the login for the chosen channel with an AuthResultHandler that remembers the channel
	 * for fallback; "mannal" just sends the stored user list, and any other value sends nothing.
	 */
	private void handleShake(String appid, String issip, String usrst, String login) {
		String loginchannel = login;
		LogUtil.info("key handleShake start, loginChannel is [" + loginchannel + "].");

		if ("wap".equals(login)) {
			WapLoginRequest wapshk = new WapLoginRequest(context, issip, params.getString("appid"));
			wapshk.doRequest(new AuthResultHandler(appid, issip, usrst, loginchannel));
		} else if ("datasms".equals(login)) {
			SmsAuthRequest smsshk = new SmsAuthRequest(context, issip, params.getString("appid"));
			smsshk.doRequest(new AuthResultHandler(appid, issip, usrst, loginchannel));
		} else if ("mannal".equals(login)) {
			sendUserList(LoginInfo.getUserInfo(context));
		}
	}

	/**
	 * Does nothing without a callback. After delivery, the bundle's resultCode is reported; an
	 * exception from the callback or the report is only logged.
	 */
	void notifyCallback(Bundle rb) {
		if (null != callback) {
			try {
				callback.callback(rb);
				ReportManager.getInstance(context).reportResult(Integer.toString(rb.getInt("resultCode")));
			} catch (Exception e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * 返回用户基本信息
	 * 
	 * @param bundle
	 *           查询结果
	 */
	final void sendUserInfo(Bundle bundle) {
		// Merges the profile fields returned by the server into the request bundle and marks it
		// successful.
		params.putInt("resultCode", 102000);
		params.putString("avatar", bundle.getString("avatar"));
		params.putString("nickname", bundle.getString("nickname"));
		params.putString("msisdn", bundle.getString("msisdn"));
		params.putString("email", bundle.getString("email"));
		params.putString("implicit", bundle.getString("implicit"));
		notifyCallback(params);
	}

	/**
	 * removeCurrentUser 从用户列表中去掉指定用户后返回列表
	 */
	private void removeCurrentUser() {
		// Filters the stored user list, a JSON array, dropping every entry whose username equals
		// the request's. Example: [{a},{b}] without "a" gives [{b}]; removing the only entry gives
		// "", which sendResult leaves out of userlist.
		String userStr = LoginInfo.getUserInfo(context);
		String usrString = params.getString("username");
		// The substring test is only a quick pre-check; the exact match on each entry's username
		// decides what is removed.
		if (!TextUtils.isEmpty(userStr) && !TextUtils.isEmpty(usrString) && userStr.contains(usrString)) {
			try {
				JSONArray jsonArray = new JSONArray();
				JSONArray nusrarray = new JSONArray(userStr);
				for (int i = 0; i < nusrarray.length(); i++) {
					JSONObject userinfoobj = nusrarray.getJSONObject(i);
					if (!userinfoobj.optString("username", "").equals(usrString)) {
						jsonArray.put(userinfoobj);
					}
				}

				userStr = "";
				if (jsonArray.length() > 0) {
					userStr = jsonArray.toString();
				}
			} catch (JSONException e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}
		}
		sendResult(102000, userStr, null);
	}

	/** sendResult with the server's info as the result text. */
	final void sendResult(int resultCode, String resultInfo) {
		sendResult(resultCode, null, resultInfo);
	}

	/**
	 * sendResult 发送操作结果
	 * 
	 * 
	 * @param resultCode
	 *           错误码
	 * @param userinfo
	 *           用户信息
	 * @param result
	 *           结果 void 返回类型
	 */
	final void sendResult(int resultCode, String userinfo, String result) {
		// Writes into the request bundle shared with the caller; any non-success code also gets a
		// resultString built by ErrorMessages from the code and the optional message text.
		params.putInt("resultCode", resultCode);
		if (102000 != resultCode) {
			params.putString("resultString", ErrorMessages.getMessage(resultCode, result));
		}
		// Empty user info leaves the userlist key untouched.
		if (!TextUtils.isEmpty(userinfo)) {
			params.putString("userlist", userinfo);
		}
		final long randomLong = 0;
		
		if (randomLong > 0) {
			params.putLong("randomsso", randomLong);
		}
		notifyCallback(params);
	}
}
