package com.selnolix.android.advert;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of IAdvert. Each call packs its arguments into a Parcel and sends them through the
 * remote binder.
 */
class IAdvert$Stub$Proxy implements IAdvert {
    @Override
    public IBinder asBinder() {
        throw new RuntimeException("stub");
    }

    /**
     * This must match the descriptor the Stub checks, otherwise the transaction is rejected.
     */
    public String getInterfaceDescriptor() {
        throw new RuntimeException("stub");
    }

    @Override
    public void requestAd(String format,
            IRequestAdListener listener) throws RemoteException {
        throw new RuntimeException("stub");
    }

    @Override
    public AdvertInfo getAdInfo(String format) throws RemoteException {
        throw new RuntimeException("stub");
    }

    @Override
    public void reportClick(AdvertInfo advertInfo) throws RemoteException {
        throw new RuntimeException("stub");
    }

    @Override
    public void reportExposure(AdvertInfo advertInfo) throws RemoteException {
        throw new RuntimeException("stub");
    }

    /**
     * The arguments must be written in the order Stub.onTransact reads them: info, then startTime,
     * then the clicked flag.
     */
    @Override
    public void reportRotated(RotatedInfo Info, long startTime,
            boolean Clicked) throws RemoteException {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean check(AdvertInfo advertInfo, String checkCode)
            throws RemoteException {
        throw new RuntimeException("stub");
    }

    @Override
    public AdShowConfig getAdShowConfig(String format) throws RemoteException {
        throw new RuntimeException("stub");
    }
}
