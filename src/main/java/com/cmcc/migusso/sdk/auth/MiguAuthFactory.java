package com.cmcc.migusso.sdk.auth;

import android.content.Context;

public final class MiguAuthFactory {

    private MiguAuthFactory() {
    }

    /** The one API of the process; its settings are shared by the app and the login screens. */
    public static MiguAuthApi createMiguApi(Context context) {
        return MiguAuthApi.getInstance(context);
    }
}
