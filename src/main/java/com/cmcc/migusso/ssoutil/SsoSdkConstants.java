/*
 * Holds the SDK's shared constants in one interface with no state and no methods. The groups are
 * handler message types, business-type and event-type codes carried as strings, numeric service
 * codes, and the string keys under which values such as tokens, accounts, phone numbers and result
 * codes are put and read. Value sets of different groups overlap: business type "10" and event
 * type "10" are equal strings, and service code 0x0001 equals MESSAGE_PROGRESS_SHOW. A code
 * therefore only has meaning together with the key or field that carries it. Classes reach these
 * values by implementing the interface or by referring to them through its name.
 */
package com.cmcc.migusso.ssoutil;

/**
 * Define the SDK constants
 */
public interface SsoSdkConstants {
    //*************************** ssologin handler message **************************/
    /** message type, for show a dialog */
    public static final int MESSAGE_PROGRESS_SHOW = 1;
    /** message type, for cancel the progress dialog */
    public static final int MESSAGE_PROGRESS_CANCEL = 2;
    /** message type, for show a alert dialog */
    public static final int MESSAGE_DIALOG_SHOW = 3;
    
    //*************************** bussinessType **************************/
    /** 账号注册 */
    public static final String BUSI_TYPE_REGISTER = "1";
    /** 重置密码 */
    public static final String BUSI_TYPE_RESETPWD = "2";
    /** 短信登录 */
    public static final String BUSI_TYPE_SMSLOGIN = "3";
    /** 绑定新手机号 */
    public static final String BUSI_TYPE_BIND_NEWPHONE = "6";
    /**验证旧手机*/
    public static final String BUSI_TYPE_VERRIFY_OLDPHONE = "7";

    /** ABC账号升级      */
    public static final String BUSI_TYPE_ABCUSER_UPGRADE = "8";
    /**万能短信绑定*/
    public static final String BUSI_TYPE_MIGU_THIRD_BIND = "9";
    /**服务端绑定*/
    public static final String BUSI_TYPE_SERVICE_THIRD_BIND = "10";
   
    //************************ eeventType ************************/
    /** 默认登录事件*/
    public static final String EVENT_TYPE_LOGIN_AUTO = "10";
    /** 用户登录事件*/ 
    public static final String EVENT_TYPE_LOGIN_ACCOUNT = "11";
    /** 用户注册事件*/ 
    public static final String EVENT_TYPE_REGISTER = "2";
    /** 用户重置密码事件*/
    public static final String EVENT_TYPE_RESET_PWD = "3";
    /** 验证码登录事件*/
    public static final String EVENT_TYPE_LOGIN_SMS = "12";
    
    
    //*************************** cnt **************************/
    /** 获取默认登录结果  */
    public final static int SERVICE_AUTOLOGIN = 0x0001;
    /** 验证appkey和appid是否一直  */
    public final static int SERVICE_CHECKAPPSIGN = 0x0002;
    /** 获取token  */
    public final static int SERVICE_GETTOKEN = 0x0003;
    /** 使用账号名/密码获取token */
    public final static int SERVICE_GETTOKENBYPWD = 0x0005;
    /** 使用验证码获取token */
    public final static int SERVICE_GETTOKENBYSMSCODE = 0x0006;
    /** 获取账号列表 */
    public final static int SERVICE_GETACCOUNTLIST = 0x0007;
    /** 使用选中的账号获取token */
    public final static int SERVICE_GETTOKENBYSELECTED = 0x0004;
    /** 切换账号 */
    public final static int SERVICE_CHANGEACCOUNT = 0x0008;

    //sdk
    /**  清除SSO */
    public final static int SERVICE_CLEANSSO = 0x0009;
    /** 注册 */
    public final static int SERVICE_REGISTERUSER = 0x000A;
    /** 重置密码 */
    public final static int SERVICE_RESETPASSWORD = 0x000B;
    /** 修改密码 */
    public final static int SERVICE_CHANGEPASSWORD = 0x000C;
    /** 获取短信验证码 */
    public final static int SERVICE_GETSMSCODE = 0x000D;
    /** 取消登录*/
    public final static int SERVICE_CANCELLOGIN = 0x000E;
    /** 短信和回拨号码验证 */
    public final static int SERVICE_VALIDATECODE = 0x000F;
    /** 通过DataShare获取短信或回拨号码 */
    public final static int SERVICE_DATASMSFORSELECT = 0x0010;
    /** 获取DataShare获取的用户信息 */
    public final static int SERVICE_QUERYUSERINFO = 0x0011;
    /** 修改昵称 */
    public final static int SERVICE_CHANGENICKNAME = 0x0012;
    /** 验证旧手机省份证号 */
    public final static int SERVICE_VERIFYOLDPHONE = 0x0013;
    /** 绑定新手机 */
    public final static int SERVICE_BINDNEWPHONE = 0x0014;

    /** 上传头像*/
    public final static int SERVICE_UPLOADAVATAR = 0x0015;
    /** 通过第三方获取token*/
    public final static int SERVICE_GETTOKENBYTHIRD = 0x0016;
    
    /**手机号码查询是否是移动手机号码*/
    public final static int  SERVICE_CHECKABCTPHONE      = 0x0019;
    /** 升级的时候直接使用手机号码和密码登录c*/
    public final static int   SERVICE_UPGRADEUSER = 0x001a;

    /**用户信息查询 第三方绑定信息*/
    public final static int  SERVICE_QUERY_THIRD_BIND_MESSAGE = 0x001b;
    /**手机号码直接绑定第三方账号*/
    public final static int  SERVICE_THIRD_BIND_PHONE    = 0x001c;

    /**服务端登录 自动绑定第三方账号*/
    public final static int SERVICE_THIRD_BIND_PHONE_FOR_SERVICE = 0x001d;
    
    /**设置检测地址*/
    public static final int SERVICE_SETCONNECTURL = 0X0021;
    /**检测本地兼容性*/
    public final static int SERVICE_CHECKCOMPATIBILITY = 0x0022;
    /**获取语音验证码**/
    public static final int SERVICE_GETVOICEVALID = 0x0024;
    /** ABC账号升级      */
    public static final int SERVICE_ABCACCOUNTUPGRADE = 0x0020;
    
    /**获取二维码图片**/
    public static final int SERVICE_GET_QRIMG = 0x0031;
    
    /** 获取二维码手机客户端扫描轮询接口**/
    public final static int SERVICE_QRCODE_SCANED = 0x0033;
    /** 获取二维码登录接口 **/
    public final static int SERVICE_GETTOKEN_BY_QRC = 0x0032;
    /** 获取二维码登录接口**/
    public final static int SERVICE_QRCODE_LOGIN = 0x0034;
    
    /***
     * 获取用户昵称
     */
    public static final int SERVICE_GETCUSTOMNAME = 0x0017;
    
    /** 万能短信登录*/
    public final static int SERVICE_QRLOGIN = 0x0018;
    
    /**
     * 清除token信息
     */
    public final static int SERVICE_CLEAN_TOKEN = 0x0035;
    /**
     * 设置APP log level
     */
    public final static int SERVICE_SETLOGLEVEL = 0x0040;
    
    //*************************** other constants **************************/
    
    /** ABC账号*/
    public static final String VALUES_KEY_ABC_ACCOUNT = "abc_account";
    /** 返回结果代码*/
    public static final String VALUES_KEY_RESULT_CODE = "resultCode";
    /** 错误描述*/
    public static final String VALUES_KEY_RESULT_STRING = "resultString";
    /** apk 地址*/
    public static final String VALUES_KEY_APKURI = "apkUrl";
    /** 认证结果事件 */
    public static final String VALUES_KEY_EVENT_RESULT = "eventResult";
    /** 认证结果事件失败 */
    public static final int    VALUES_KEY_EVENT_FAIL   =  1;
    /** 认证事件类型 */

    public static final String VALUES_KEY_EVENT_TYPE = "eventType";
    /** flag : verify sec pwd key**/
    public static final String VALUES_KEY_FLAG_SEC_VERIFY = "secVerifyFlag";
    /** 命令编号*/
    public static final String VALUES_KEY_COMMANDID = "commandid";
    /** 过程命令编号*/
    public static final String VALUES_KEY_NEXTCOMMANDID = "nextcommandid";
    /** GBA命令编号*/
    public static final String VALUES_KEY_THIRDCOMMANDID = "thirdcommandid";
    /** 验证码 */
    public static final String VALUES_KEY_VALIDATE = "validate";

    /** 用户名*/
    public static final String VALUES_KEY_USERNAME = "username";
    /** 密码*/
    public static final String VALUES_KEY_PASSWORD = "password";
    /** 新密码*/
    public static final String VALUES_KEY_NEWPASSWORD = "newpassword";
    /** 旧手机*/
    public static final String VALUES_KEY_OLDMSISDN = "oldmsisdn";
    /**新手机**/
    public static final String VALUES_KEY_NEWMSISDN = "newmsisdn";
    /**是否是主号码**/
    public static final String VALUES_KEY_ISMASTERPHONE = "isMasterPhone";
    /**验证码**/
    public static final String VALUES_KEY_VALIDCODE = "validcode";
    /**短信验证码**/
    public static final String VALUES_KEY_SMSCODE = "smsCode";
    
    /** 选择短信卡 **/
    public static final int    SELECT_SIM_1             = 1;
    /**
     * Pairs with SELECT_SIM_1, so SIM slots are numbered from 1 and the second slot is the int 2.
     * These are ints, while the neighbouring isDoubleSim entry is a string key, so a slot number
     * and the double-SIM flag travel under different names.
     */
    public static final int    SELECT_SIM_2             = 2;
    /**是否是双卡**/
    public static final String VALUES_KEY_ISDOULSIM      = "isDoubleSim";
    /** 业务类型*/
    public static final String VALUES_KEY_BUSITYPE = "busitype";
    /** 账号列表*/
    public static final String VALUES_KEY_USERLIST = "userlist";
    /**已登录的SIM卡号码**/
    public static final String VALUES_KEY_SIMNO          = "simno";
    /** 设备编号类型*/
    public static final String VALUES_KEY_DEVICEIDTYPE = "deviceidtype";
    /** 设备编号*/
    public static final String VALUES_KEY_DEVICEID = "deviceid";
    /** 设备厂商*/
    public static final String VALUES_KEY_MANUFACTURER = "manufacturer";
    /** 第三方名称*/
    public static final String VALUES_KEY_OPENIDTYPE = "openIDType";
    /** 第三方标识*/
    public static final String VALUES_KEY_OPENID = "openID";
    /** 账号分配之后得到的的密钥*/
    public static final String VALUES_KEY_ESIGN = "esign";
    /** 应用名称 */
    public static final String VALUES_KEY_PACKAGENAME = "packagename";
    /** 应用唯一标识 */
    public static final String VALUES_KEY_APPID = "appid";
    /** 应用密钥*/
    public static final String VALUES_KEY_APPKEY = "appkey";
    /** 随机数*/
    public static final String VALUES_KEY_RANDOMSSO = "randomsso";
    /** SIP APP 是否是alternative登录*/
    public static final String VALUES_KEY_ISSIPAPP = "issipapp";
    
    /** 是否是SIP APP登录 true*/
    public static final String VALUES_ISSIPAPP_TRUE = "2";
    /** 是否是SIP APP登录 false*/
    public static final String VALUES_ISSIPAPP_FALSE = "1";
    
    /** 运营商标识*/
    public static final String VALUES_KEY_CUSTOMERID = "customerid";
    /** 开发者身份标识符*/
    public static final String VALUES_KEY_CONSUMERKEY = "consumerkey";
    /** Token*/
    public static final String VALUES_KEY_TOKEN = "token";
    /** 业务Token*/
    public static final String VALUES_KEY_BUSINESS_TOKEN = "businesstoken";
    /** access token */
    public static final String VALUES_KEY_ACCESSTOKEN = "accesstoken";
    /** 用于确定身份的会话标识*/
    public static final String VALUES_KEY_SESSIONID = "sessionid";
    /** 是否需要设置用户密码*/
    public static final String VALUES_KEY_NEED_SET_PWD = "setpwd";
    
    /**需要显示的用户名**/
    public static final String VALUES_KEY_SHOW_UNAME     = "showuname";

    /** E包*/
    public static final String VALUES_KEY_EPACKAGE = "epackage";

    /**  直接认证 ***/
    public static final String VALUES_KEY_IMPLICIT = "implicit";
    
    /** 登录方式 */
    public static final String VALUES_KEY_AUTHNTYPE = "authntype";
    /** 应用地址*/
    public static final String VALUES_KEY_CONNECTURL = "connectUrl";
    /** 获取短信方式*/
    public static final String VALUES_KEY_CONNECTSMSPORT = "connectSmsPort";
    /**登录类型 自动登录 还是手动登录*/
    public static final String VALUES_KEY_LOGINTYPE      = "logintype";
    /**
     * 选中账号登录方式
     */
    public final static short  AUTHN_ACCOUNT_SELECTED    = 1;
    /**
     * Key for a phone number. The bind and verify phone flows use the separate keys oldmsisdn and
     * newmsisdn, so a value stored under msisdn is not found by readers of those two keys.
     */
    public final static String VALUES_KEY_MSISDN         = "msisdn";
    
    /**
     * Key for the last user name. The key text is all lower case, and a lookup with a different
     * case, such as lastUserName, names another key.
     */
    public final static String VALUES_KEY_LASTUSERNAME   = "lastusername";
    /**
     * Key under which an avatar file path is passed. It is distinct from the avatar key on the
     * next line, so the path and the avatar value sit under two separate entries.
     */
    public final static String VALUES_KEY_AVATARFILEPATH = "avatarfilepath";
    /**
     * The field name ends in URL but the key string is just "avatar". Stored data uses the string,
     * so the string must stay as written even if the field is renamed.
     */
    public final static String VALUES_KEY_AVATARURL      = "avatar";
    /**
     * Key for the nickname. The string differs from the field name only in case.
     */
    public final static String VALUES_KEY_NICKNAME  = "nickname";
    /**
     * Key for the passid value. It is plain lower case like the other account keys in this block.
     */
    public final static String VALUES_KEY_PASSID         = "passid";
    /**
     * Key for the email value. It is separate from the isEmailAccount key further down, which has
     * its own name.
     */
    public final static String VALUES_KEY_EMAIL  = "email";

    /**自动绑定成功重新获取tokrn 重新登录*/
    public final static String  VALUES_KEY_NEED_LOGIN    = "needLogin";
    /**需要绑定的第三方名字**/
    public final static String  VALUES_KEY_BIND_TYPE    = "bindType";
    /**需要绑定的第三方账户**/
    public final static String  VALUES_KEY_BINDACCOUNT    = "bindAccount";
    /**绑定提示**/
    public final static String  VALUES_KEY_BIND_TIPS    = "tips";
    /**
     * 获取短信标识
     */
    public static final String  GET_SMSCODE_REGISTER = "0";
    /**
     * These SMS-code flags do not share numbering with the BUSI_TYPE codes. Registration is "0"
     * here but "1" as a business type, and reset password is "1" here but "2" as a business type.
     * Mixing the two sets sends the wrong purpose.
     */
    public static final String  GET_SMSCODE_RESETPASSWORD = "1";
    /**
     * Login is "2" in this set, while SMS login as a business type is "3".
     */
    public static final String  GET_SMSCODE_LOGIN = "2";
    /**
     * "99" stands apart from the small sequence 0–2. A new purpose added to this set needs a value
     * other than 0, 1, 2 and 99.
     */
    public static final String  GET_SMSCODE_OTHER = "99";
    
    /**是否需要绑定新手机号码*/
    public static final String  VALUES_KEY_UPGRADETYPE = "upgradetype";
    /**是否为email账号*/
    public final static String VALUES_KEY_ISEMAILACCOUNT   = "isEmailAccount";
    /**第三方账号头像 **/
    public final static String  VALUES_KEY_HEADIMAGEURL = "headImageUrl";
    /**当前包的sdk版本号**/
    public static final String VALUES_KEY_SDKVERSION = "sdkVersion";
    /**密码登录方式*/
    public static final short AUTHN_ACCOUNT_PASSWORD = 2;
    /**验证码登录方式*/
    public static final short AUTHN_ACCOUNT_SMSCODE = 3;
    
    /**无RC的密码登录方式*/
    public static final short AUTHN_ACCOUNT_PASSWORD_NO_RC = 4;    
    /**引导登录结果sqn**/
    public static final String  VALUES_KEY_SQN = "sqn";
    /**
     * Unlike the key constants around it, the login states are ints. Only two are defined: 0 when
     * the guided-login step must run and 10 when it may be skipped.
     */
    public static final int LOGIN_STATE_NECESSARY = 0; //引导登录环节需要做
    /**
     * Uses 10 rather than 1. A check written as "not 0" would treat this state and any other
     * non-zero value alike, while comparing against this constant matches only 10.
     */
    public static final int LOGIN_STATE_IGNORE  = 10;     //可以跳过引导登录环节
    /*****
     * 获取二维码url
     */
    public  static final String VALUES_KEY_QRCODE_URL = "url";
    /**二维码path**/
    public static final String VALUES_KEY_QRIMG_PATH = "path";
    /**
     * Declared apart from the other service codes but from the same number space: 0x0030 is 48,
     * just below the QR codes 0x0031–0x0035. Every SERVICE_ code in the interface has a different
     * value, so a new code must avoid all of them, including the out-of-order ones such as 0x0017,
     * 0x0018 and 0x0020.
     */
    public static final int SERVICE_GETTOKEN_AS_HOST      = 0x0030;
    
    /**
     * Key for a source id. The string is all lower case even though the field name separates the
     * words.
     */
    public final static String  VALUES_KEY_SOURCEID       = "sourceid";
    /**万能短信登录action**/
    public final static String MIGU_UNIONAUTH_EVENT_ACTION = "com.cmcc.migusso.ACTION_UNIONAUTH";
    /**验证码二维码像素**/
    public static final String  VALUES_KEY_PIXEL     = "pixel";
    /**
     * Login-type values are strings. Each one is matched as written, and all are lower case.
     */
    public static final String LOGIN_TYPE_DATASMS = "datasms";
    /**
     * Login-type value "wap".
     */
    public static final String LOGIN_TYPE_WAP = "wap";
    /**
     * Login-type value "qrc". It is distinct from the QR code URL key "url" and the image path key
     * "path" above.
     */
    public static final String LOGIN_TYPE_QRC = "qrc";
    /**
     * Login-type value "default".
     */
    public static final String LOGIN_TYPE_DEFAULT = "default";
    /**
     * Login-type value "gba".
     */
    public static final String LOGIN_TYPE_GBA = "gba";
    /**
     * The value must be reproduced exactly as "mannal" wherever it is compared. A differently
     * spelled string would not match it.
     */
    public static final String LOGIN_TYPE_MANNAL = "mannal";
    /**移动账号标记*/
    public static final String VALUES_KEY_IS_MIGUPASSPORT = "isMiguPassport";
    
    public final static String PHONE_TIANYU  = "";
    public final static String PHONE_HTC  = "";
    /**
     * Manufacturer labels are lower case. A String.equals comparison with a device's reported
     * manufacturer only matches if that value is in the same case.
     */
    public final static String PHONE_HUAWEI  = "huawei";
    /**
     * Lower-case label "samsung", in the same style as the label on the line above.
     */
    public final static String PHONE_SANXING  = "samsung";
    public final static String PHONE_YULONG = "";
    /**
     * "IMSI" is upper case, unlike the manufacturer labels, and names the standard SIM subscriber
     * identifier rather than a maker.
     */
    public final static String PHONE_IMSI            = "IMSI";
}
