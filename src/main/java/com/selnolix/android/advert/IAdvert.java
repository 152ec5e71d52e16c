/*
 * Defines the cross-process advert service contract. Callers can ask for an advert for a format in
 * two ways: asynchronously through an IRequestAdListener, or directly through getAdInfo. They can
 * also report exposures, clicks and rotated-ad showings, check an advert against a code, and fetch
 * an AdShowConfig. Stub extends Binder and stays abstract, so a service provides the methods by
 * subclassing it and receives incoming calls through onTransact. asInterface turns an IBinder into
 * an IAdvert, and the private Proxy implements the same methods on the caller's side. Every method
 * declares RemoteException, so callers must handle a failed binder call.
 */
package com.selnolix.android.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvert extends IInterface {
	/**
	 * 获取广告信息
	 * 
	 * @param format
	 *            广告格式描述
	 * @param listener
	 *            数据获取监听器参考{@link IRequestAdListener}
	 * @throws RemoteException
	 * @see IRequestAdListener
	 * @see AdvertInfo
	 */
	public void requestAd(String format, IRequestAdListener listener)
			throws RemoteException;
	
	/**
	 * Returns the advert for format directly, whereas requestAd delivers it later through the
	 * listener.
	 */
	public AdvertInfo getAdInfo(String format)
			throws RemoteException;

	/**
	 * 上报广告的点击信息
	 * 
	 * @param advertInfo
	 *            具体广告信息对象
	 * @throws RemoteException
	 * @see AdvertInfo
	 */
	public void reportClick(AdvertInfo advertInfo) throws RemoteException;

	public void reportExposure(AdvertInfo advertInfo) throws RemoteException;

	/**
	 * Takes a RotatedInfo of the kind AdShowConfig.getAdList holds, plus a long start time and
	 * whether that showing was clicked.
	 */
	public void reportRotated(RotatedInfo info,long startTime,boolean isClicked) throws RemoteException;

	/**
	 * Returns a boolean result for the advert against the given code; AdvertInfo also carries its
	 * own check code.
	 */
	public boolean check(AdvertInfo advertInfo, String checkCode)
			throws RemoteException;
		
	public AdShowConfig getAdShowConfig(String format) throws RemoteException;

	public static abstract class Stub extends Binder implements IAdvert {
		public Stub() {
            throw new RuntimeException("stub");
        }

        /**
         * Gives callers an IAdvert for a binder, for example one received from a service
         * connection.
         */
        public static IAdvert asInterface(IBinder obj) {
            throw new RuntimeException("stub");
        }

        public IBinder asBinder() {
            throw new RuntimeException("stub");
        }

        /**
         * Receives the transaction code and argument Parcel for each incoming call and writes any
         * result into reply, so the Proxy must write arguments and read results in the order used
         * here.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            throw new RuntimeException("stub");
        }

        private static class Proxy implements IAdvert {
            @Override
            public IBinder asBinder() {
                throw new RuntimeException("stub");
            }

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
	}
}
