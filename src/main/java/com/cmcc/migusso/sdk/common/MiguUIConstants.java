/*
 * Holds the constants that the sign-in and password screens share. These are result codes in a
 * 102xxx client range and a 103xxx server range, string keys for reading fields from result JSON
 * and Intent extras, and fixed values for bind, upgrade, third-party and auth types. It also holds
 * resource names for icons and logos, colors, and six-digit source ids. The class declares only
 * static final fields, so callers read the values directly. For example, the password reset page
 * compares a response's resultCode with CLIENT_CODE_SUCCESS and reads KEY_RESULT and
 * KEY_ERROR_STRING from an async result.
 */
package com.cmcc.migusso.sdk.common;

public final class MiguUIConstants {

    /** 响应码定义 **/
    // 统一 web 页面 返回码定义
    public static final int CLIENT_CODE_SUCCESS = 102000;//正常成功

    public static final int CLIENT_CODE_SEND_SMS_REMIND = 102010;

    // 集成认证返回码定义
    public static final int SERVER_CODE_SUCCESS = 103000;//正常成功
    /**
     * SERVER_ codes use the 103xxx range and CLIENT_ codes the 102xxx range.
     */
    public static final int SERVER_CODE_TOKEN_VALIDATE_ERROR = 103113;
    /**
     * Codes 103113 through 103118 are consecutive; 103119 to 103121 are not defined in this class.
     */
    public static final int SERVER_CODE_KS_EXPIRE_ERROR = 103114;
    public static final int SERVER_CODE_KS_NO_EXIST = 103115;
    public static final int SERVER_CODE_TV_SQN_ERROR = 103116;
    public static final int SERVER_CODE_MAC_ERROR = 103117;
    public static final int SERVER_CODE_SOURCEID_NOEXIST = 103118;//sourceId不存在
    /**
     * Two different codes, 103122 and 103128, carry the same note about an invalid btid, so a
     * check for that condition may need to test both.
     */
    public static final int SERVER_CODE_BTID_NOT_EXIST = 103122;//btid失效，请重新进行One Click登录
    public static final int SERVER_CODE_BTID_NOEXIST_CODE = 103128;//btid失效请重新进行one click

    /**
     * The string values are the keys themselves, so a reader must use the same spelling and case
     * as the writer for a lookup to match.
     */
    public static final String KEY_OLDMSISDN = "oldmsisdn";     // 换绑手机号和新绑手机号明文
    public static final String KEY_NEWBINDPHONE = "newbindphone";   // 换绑手机号和新绑手机号密文
    public static final String KEY_SETTEDPWD = "settedPwd";   // 是否设置过密码，本机号码登录用
    public static final String KEY_TARGET_PHONE = "TARGET_PHONE";   // 目的手机号，本机号码登录页面用
    /**
     * HomeFindPasswordActivity reads this extra with getBooleanExtra and a default of true, so the
     * flag has an effect only when a sender passes false.
     */
    public static final String KEY_NEED_LOGIN = "FLAG_NEED_LOGIN";  // 本机号码登录成功以后，是否需要继续登录成功


    // 第三方登录事件
    public static final int EVENT_QQ = 1;
    public static final int EVENT_WECHAT = 2;
    public static final int EVENT_ALIPAY = 3;
    public static final int EVENT_WEIBO = 4;

    // 绑定结果
    public static final int RESULT_BIND_SUCCESS = 0;
    public static final int RESULT_BIND_CANCEL = 1;

    //bindType: OPTIONAL, REQUIRED
    public static final String BIND_TYPE_OPTIONAL = "OPTIONAL";
    public static final String BIND_TYPE_REQUIRED = "REQUIRED";

    // 登录结果
    public static final String KEY_RESULT = "result";   // 是否成功
    public static final String KEY_MSISDN = "msisdn";   // 手机号
    public static final String KEY_USERNAME = "userName";   // 账号名
    public static final String KEY_NICKNAME = "nickName";   // 昵称
    public static final String KEY_SESSIONID = "sessionid";
    public static final String KEY_BINDTYPE = "bindType";   // 绑定类型 OPTIONAL， REQUIRED
    public static final String KEY_ERROR_CODE = "errorCode";
    /**
     * When this value is empty, HomeFindPasswordActivity shows a fixed fallback text instead.
     */
    public static final String KEY_ERROR_STRING = "errorString";

    // 扫码
    public static final String KEY_QRCODE_URL = "url";
    public static final String KEY_SCAN_QRCODE_SUCCESS = "scanQrcodeSuccess";

    // 合一
    public static final String KEY_ABC_ACCOUNT = "ABC_ACCOUNT"; // 合一账号名
    public static final String KEY_LOGIN_ACCOUNT = "loginAccount";  // 登录账号名
    public static final String KEY_UPGRADE_TYPE = "upgradeType";    // 升级类型

    //登录方式：0 手机号or邮箱账号   1 合一账号    2 第三方账号
    public static final String ACCOUNT_UPGRADE_TYPE_ABC = "1";
    public static final String ACCOUNT_UPGRADE_TYPE_PHONE_EMIL = "0";
    public static final String ACCOUNT_UPGRADE_TYPE_THIRD_LOGIN = "2";

    // MAC认证的参数AUTH_TYPE
    public static final String AUTH_TYPE_MIGU = "MIGU";
    public static final String AUTH_TYPE_SERVICE = "SERVICE";

    // 第三方账号类型
    public static final String THIRD_TYPE_WECHAT = "WECHAT";
    public static final String THIRD_TYPE_QQ = "QQ";
    public static final String THIRD_TYPE_WEIBO = "WEIBO";
    public static final String THIRD_TYPE_ALIPAY = "ALIPAY";

    public static final String KEY_NEED_SET_PWD = "NEEDSETPWD";

    // 登录输入框输入方式
    // 输入账号和邮箱
    public static final int LOGIN_INPUT_TYPE_INCLUDE_USERNAME = 1;
    // 输入手机或邮箱
    public static final int LOGIN_INPUT_TYPE_NO_INCLUDE_USERNAME = 2;
    // 只输入手机号
    public static final int LOGIN_INPUT_TYPE_ONLY_PHONE_NUMBER = 3;

    /**
     * 需要前面注册、登录的方式拿到token和userID
     */
    public static final int LOGIN_STATE_NECESSARY = 0;

    // 第三方登录图标
    public static final String ICON_WECHAT = "icon_wechat";
    public static final String ICON_QQ = "icon_qq";
    public static final String ICON_WEIBO = "icon_weibo";
    public static final String ICON_ALIPAY = "icon_zhifubao";
    public static final String ICON_BACK = "icon_back";

    /**
     * Android ARGB color ints; a top byte of 0xff makes each color fully opaque.
     */
    public static final int COLOR_MIGU_MUSIC = 0xfff8235a;
    public static final int COLOR_MIGU_READ = 0xff10bec2;
    public static final int COLOR_MIGU_VIDEO = 0xffee9617;
    public static final int COLOR_MIGU_ANIME = 0xff770266;
    public static final int COLOR_MIGU_GAME = 0xff6cb730;

    // 咪咕各个业务的logo
    public static final String LOGO_MIGU_MUSIC = "logo_music";
    public static final String LOGO_MIGU_READ = "logo_read";
    public static final String LOGO_MIGU_VIDEO = "logo_video";
    public static final String LOGO_MIGU_ANIME = "logo_anime";
    public static final String LOGO_MIGU_GAME = "logo_game";

    // 咪咕各个业务的sourceid
    public static final String SOURCEID_MIGU_MUSIC = "220006";
    public static final String SOURCEID_MIGU_READ = "204001";
    public static final String SOURCEID_MIGU_VIDEO = "203005";
    public static final String SOURCEID_MIGU_ANIME = "205004";
    public static final String SOURCEID_MIGU_GAME = "206004";
    // 融合登录DEMO
    public static final String SOURCEID_UNION_DEMO = "210003";

    // 预提交sourceid
    public static final String PRE_SOURCEID_MIGU_MUSIC = "012100";
    public static final String PRE_SOURCEID_MIGU_READ = "012200";
    public static final String PRE_SOURCEID_MIGU_VIDEO = "012300";
    public static final String PRE_SOURCEID_MIGU_ANIME = "012400";
    public static final String PRE_SOURCEID_MIGU_GAME = "012500";

}
