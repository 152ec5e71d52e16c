/*
 * Carries the sign-in service's calls across processes. On the client, Proxy writes each call into
 * a Parcel and transacts it; on the service, Stub.onTransact reads the same fields in the same
 * order and dispatches to the implementation. Two calls exist, told apart by transaction code:
 * callback, which hands over a command Bundle together with an IPCCallback binder for the reply,
 * and updateAppRespDate, which passes one string. Both calls are synchronous, and both rethrow on
 * the client an exception that the service side writes into the reply.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the sign-in service. Every call may throw RemoteException if the service's
 * process is gone.
 */
public interface ISsoService extends IInterface {

    /**
     * Queues a command (the Bundle's "commandid" and its arguments); the result comes back through
     * the IPCCallback.
     */
    public void callback(Bundle params, IPCCallback callback) throws RemoteException;

    /**
     * Passes the string unchanged; a null is written by writeString and read back as null by
     * readString.
     */
    public void updateAppRespDate(String respDate) throws RemoteException;

    /**
     * Service-side base class. Subclasses implement ISsoService, and onTransact unpacks incoming
     * calls.
     */
    public static abstract class Stub extends Binder implements ISsoService {
        private static final String DESCRIPTOR = "com.cmcc.migusso.service.ISsoService";
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes follow the order in which the methods are declared; changing one side alone sends
         * calls to the wrong branch or on to super.onTransact.
         */
        static final int TRANSACTION_updateAppRespDate = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the service runs in the caller's process, and a Proxy
         * otherwise; a null binder gives null.
         */
        public static ISsoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISsoService) {
                return (ISsoService) local;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_callback:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The callback binder is read after the Bundle because Proxy.callback writes
                    // it after; a null binder becomes a null IPCCallback, and a remote one becomes
                    // an IPCCallback proxy whose calls go back to the client.
                    callback(params, IPCCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateAppRespDate:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single string that Proxy.updateAppRespDate wrote after the
                    // interface token.
                    updateAppRespDate(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of ISsoService. Each call packs its arguments into a Parcel and sends them
         * through the remote binder.
         */
        private static class Proxy implements ISsoService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(Bundle params, IPCCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Bundle, or only 0 for null, matching the read in
                    // onTransact.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sends the callback's binder, not the object itself; the service rebuilds an
                    // interface from it with IPCCallback.Stub.asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until the service's onTransact returns, since the flags are 0.
                    remote.transact(TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycles both Parcels whether or not transact or readException threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateAppRespDate(String respDate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(respDate);
                    remote.transact(TRANSACTION_updateAppRespDate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
