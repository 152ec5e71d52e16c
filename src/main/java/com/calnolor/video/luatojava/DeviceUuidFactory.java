package com.calnolor.video.luatojava;

import android.content.Context;

/** The device UUID for the Util plug-in: the same one the multi-screen SDK identifies the box by. */
public class DeviceUuidFactory extends com.elvilio.client.wsc.utils.DeviceUuidFactory {

    public DeviceUuidFactory(Context context) {
        super(context);
    }

    public String getDeviceUuid() {
        return uuid.toString();
    }
}
