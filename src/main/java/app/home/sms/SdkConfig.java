/*
 * Holds process-wide SDK settings and callbacks in one lazily created singleton. Other classes
 * read and write its public fields directly.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.LoginFinishListener;
import com.cmcc.migusso.sdk.common.TokenProcess;

import java.util.Map;

public final class SdkConfig {

    private static SdkConfig instance = null;

    /**
     * The instance is created on the first call and returned unchanged afterwards.
     */
    public static SdkConfig getInstance() {
        if(instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    // Boolean callback
    public BoolCallBack boolCallback;

   public LoginFinishListener loginFinishListener;
    public String appId;
    public String appSecret;
    public String protocolUrl;
    // 被动取消
    public boolean cancelled = false;
    public boolean finished = false;
    public int protocolBackground;

    public int cursorBackground;

    // Token handler
    public TokenProcess tokenProcess;

    /**
     * The SDK keyboard is used unless a caller sets this to false.
     */
    public boolean useSdkKeyboard = true;

    /**
     * No map is created here, so this stays null until it is assigned.
     */
    public Map<Integer, HomeAction> handlers;

}
