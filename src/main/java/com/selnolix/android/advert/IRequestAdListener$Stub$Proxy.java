package com.selnolix.android.advert;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Service-side handle to a client's listener. onFinished is sent back into the client process.
 */
class IRequestAdListener$Stub$Proxy implements IRequestAdListener {
    @Override
    public IBinder asBinder() {
        throw new RuntimeException("stub");
    }

    public String getInterfaceDescriptor() {
        throw new RuntimeException("stub");
    }

    @Override
    public void onFinished(AdvertInfo advertInfo)
            throws RemoteException {
        throw new RuntimeException("stub");
    }
}
