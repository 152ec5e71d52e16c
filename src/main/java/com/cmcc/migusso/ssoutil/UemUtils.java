/*
 * Reports login, registration and authentication statistics through EventAction.onEvent. Each
 * method copies its arguments into a fresh string map and sends it under a fixed event id. Enum
 * values become strings through String.valueOf: ResultCode and SMSResult give their names,
 * LoginType gives its numeric code, and AccountType is sent as its ordinal instead. actionLogin
 * takes the outcome from a result JSON and sends nothing at all when that JSON is null.
 */
package com.cmcc.migusso.ssoutil;

import android.content.Context;

import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.zendarel.uem.statistics.event.EventAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UemUtils{

    /**
     * The intro text sent on a successful login in place of the server's result string.
     */
    private static String successIntro  = "OK";
    /**
     * 认证次数统计
     * @param context - 上下文
     * @param phoneNum - 认证手机号码
     * @param startTime - 开始统计时候时间戳
     * @param endTime - 结束统计时候时间戳
     * @param smsResult - 短信结果，SUCCESS：成功，FAIL：失败
     * @param resultCode - 认证结果，SUCCESS：成功，FAIL：失败
     * @param intro - 结果描述
     */
    public static void actionAuth(Context context, String phoneNum, long startTime, long endTime, SMSResult smsResult, ResultCode resultCode, String intro){
        Map<String,String> params = new HashMap<String, String>();
        params.put("auth_phone_num", phoneNum);
        params.put("action_start_time", String.valueOf(startTime));
        params.put("action_end_time", String.valueOf(endTime));
        // String.valueOf on the enum sends its name, "SUCCESS" or "FAIL", not a number.
        params.put("action_result_code", String.valueOf(resultCode));
        params.put("action_result_intro", intro);
        params.put("ac_get_result", String.valueOf(smsResult));
        EventAction.onEvent("et_00003",params, context);
    }
    
    /**
     * 手机号码登录统计
     * @param context - 上下文
     * @param account - 登录账号
     * @param loginType - 登录类型 10000-普通登陆，10001-自动登陆，10002-无密码登陆，10003-第三方登陆
     * @param accountType - 账号类型
     * @param startTime - 开始时候
     * @param endTime - 结束时间
     * @param resultJson - 登录结果，resultCode为102000时表示成功
     */
    public static void actionLogin(Context context, String account, LoginType loginType, AccountType accountType, long startTime, long endTime, JSONObject resultJson){
        Map<String,String> params = new HashMap<String, String>();
        if(resultJson!=null){
            // A missing resultCode defaults to -1, which cannot equal the success code, so it is
            // reported as "1" (failure). Only an exact success match gives "0".
            String result = String.valueOf(resultJson.optInt("resultCode",-1) == MiguUIConstants.CLIENT_CODE_SUCCESS?0:1);
            String intro = "";
            // Reads the same "resultCode" key, but optInt's default of 0 applies if it is missing.
            // On success the fixed "OK" intro is used, and otherwise the server's resultString.
            if(resultJson.optInt(SsoSdkConstants.VALUES_KEY_RESULT_CODE)==MiguUIConstants.CLIENT_CODE_SUCCESS){
                intro = successIntro;
            }else{
                intro = resultJson.optString(SsoSdkConstants.VALUES_KEY_RESULT_STRING);
            }
            // LoginType.toString returns its code, so AUTOLOGIN is sent as "10001".
            params.put("login_type", String.valueOf(loginType));
            params.put("action_start_time", String.valueOf(startTime));
            params.put("action_end_time", String.valueOf(endTime));
            params.put("action_result_code", result);
            params.put("action_result_intro", intro);
            params.put("login_account", account);
            // Sent as an ordinal, so WECHAT becomes "1" and BAIDU "5". accountType must be
            // non-null here.
            params.put("logion_account_type", String.valueOf(accountType.ordinal()));
            EventAction.onEvent("et_00001",params, context);
        }
    }
    /**
     * 手机号码注册统计
     * @param context - 上下文
     * @param phoneNum - 认证手机号码
     * @param startTime - 开始时间
     * @param endTime - 结束时间
     * @param resultCode - 结果，0：成功，1：失败
     * @param intro - 结果描述
     */
    public static void actionRegister(Context context, String phoneNum, long startTime, long endTime, int resultCode, String intro){
        Map<String,String> params = new HashMap<String, String>();
        params.put("reg_phone_num", phoneNum);
        params.put("action_start_time", String.valueOf(startTime));
        params.put("action_end_time", String.valueOf(endTime));
        params.put("action_result_code", String.valueOf(resultCode));
        params.put("action_result_intro", intro);
        EventAction.onEvent("et_00002",params, context);
    }
    
    public enum ResultCode{
        SUCCESS,FAIL
    }
    
    public enum SMSResult{
        SUCCESS,FAIL
    }
    
    public enum LoginType{
        ACCOUNTLOGIN(10000),AUTOLOGIN(10001),SMSLOGIN(10002),THIRDLOGIN(10003);
        
        private int code = 0;
        private LoginType(int code){
            this.code = code;
        }
        
        /**
         * Overridden so that String.valueOf yields the numeric code, not the constant name.
         */
        @Override
        public final String toString() {
            return String.valueOf(code);
        }
    }

    public enum AccountType{
        /**
         * The declaration order fixes the values actionLogin reports, because it sends the
         * ordinal. Reordering or inserting constants changes the reported numbers.
         */
        ACCOUNTLOGIN,WECHAT,QQ,WEIBO,ZHIFUBAO,BAIDU
    }

}
