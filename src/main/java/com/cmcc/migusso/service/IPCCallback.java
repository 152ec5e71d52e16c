/*
 * Defines the channel through which the sign-in service hands result Bundles back, as a
 * hand-written Binder interface. The client subclasses Stub and implements callback, and the
 * service wraps the binder it receives with asInterface. A call through Proxy writes the interface
 * token, a presence flag and the Bundle into a Parcel and transacts it. Stub.onTransact then reads
 * those fields back in the same order and invokes callback.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the sign-in service hands each result Bundle back to its client.
 */
public interface IPCCallback extends IInterface {

    public void callback(Bundle data) throws RemoteException;

    /**
     * Client-side base class. Subclasses implement callback, and onTransact unpacks incoming calls.
     */
    public static abstract class Stub extends Binder implements IPCCallback {
        private static final String DESCRIPTOR = "com.cmcc.migusso.service.IPCCallback";
        /**
         * Code of the single call; onTransact and Proxy.callback must use the same value.
         */
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the Stub itself, so calls go to it directly with
            // no parceling; otherwise a Proxy wraps it.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPCCallback) {
                return (IPCCallback) local;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query sent by IBinder.getInterfaceDescriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_callback:
                    // Rejects a Parcel whose leading token is not this DESCRIPTOR, which
                    // Proxy.callback writes with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    // Flag 0 means the sender passed null and flag 1 means a Bundle follows; for
                    // example, a null Bundle travels as the single int 0 and arrives as null.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    callback(bundle);
                    // Marks success, so readException on the calling side returns normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Service side of IPCCallback. The call packs the Bundle into a Parcel and sends it through
         * the remote binder.
         */
        private static class Proxy implements IPCCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this object, so handing the proxy on
                // passes the real endpoint.
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call that waits for onTransact to finish on
                    // the other side.
                    remote.transact(TRANSACTION_callback, data, reply, 0);
                    // Rethrows here any exception that the other side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
