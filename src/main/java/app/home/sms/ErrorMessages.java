/*
 * Maps a fixed set of server result codes to fixed Chinese user messages.
 */
package app.home.sms;

public final class ErrorMessages {
    private static transient String accountExistsMessage = "该帐号已存在，请直接登录或重置密码";
    private static transient String codeInvalidMessage = "验证码错误或已失效";
    private static transient String passwordFormatMessage = "请输入6-16位的数字、字母或符号";
    private static transient String passwordTooSimpleMessage = "您的密码过于简单，请重新输入";
    private static transient String systemErrorMessage = "系统异常，请稍后再试";

    /**
     * Returns null for any code not listed, so callers need their own fallback. For example,
     * 104212 yields the code-invalid message, while 102000 yields null.
     */
    public static String getMessageForCode(int code) {
        String message = null;
        switch (code) {
            case 104106:
                message = systemErrorMessage;
                break;
            case 104204:
                message = accountExistsMessage;
                break;
            case 104212:
                message = codeInvalidMessage;
                break;
            case 104213:
                message = passwordFormatMessage;
                break;
            case 104214:
                message = passwordTooSimpleMessage;
                break;
            default:
                break;
        }
        return message;
    }
}
