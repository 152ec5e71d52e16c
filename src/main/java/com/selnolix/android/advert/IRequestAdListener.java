/*
 * Defines the one-method callback through which an advert request returns its result:
 * IAdvert.requestAd takes this listener, and onFinished receives the AdvertInfo. It has the same
 * Binder shape as IAdvert. The receiving side subclasses Stub, while asInterface and the private
 * Proxy give the calling side an IRequestAdListener over an IBinder, so the listener can sit in
 * another process.
 */
package com.selnolix.android.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRequestAdListener extends IInterface {
	/**
	 * 获取广告成功的回调方法
	 * @param advertInfo 
	 * 			具体广告信息对象
	 * @throws RemoteException
	 */
	public void onFinished(AdvertInfo advertInfo) throws RemoteException;

	/**
	 * KKAdvert.requestAd takes this Stub type, so callers of that wrapper pass a local subclass of
	 * it.
	 */
	public static abstract class Stub extends Binder implements IRequestAdListener {
		public Stub() {
            throw new RuntimeException("stub");
        }

        public static IRequestAdListener asInterface(IBinder obj) {
            throw new RuntimeException("stub");
        }

        public IBinder asBinder() {
            throw new RuntimeException("stub");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            throw new RuntimeException("stub");
        }

        private static class Proxy implements IRequestAdListener {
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
	}
}
