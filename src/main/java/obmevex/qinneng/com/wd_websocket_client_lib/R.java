package obmevex.qinneng.com.wd_websocket_client_lib;

public final class R {
    public static final class string {
        public static final int app_name = 2131296258;
    }
}
