package authcommon;

import android.os.Bundle;

/**
 * A request of the sign-in service; its result comes back through a ResultListener.
 */
public interface AuthRequest {

    /**
     * Receives the result Bundle of a request ("resultCode" and the request's fields).
     */
    public interface ResultListener {
        void onResult(Bundle bundle);
    }
}
