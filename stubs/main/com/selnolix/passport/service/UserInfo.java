/*
 * STAND-IN for the AIDL interface of another app's licence service (com.selnolix.passport.service.UserInfo).
 * Only the in-process form is known: Stub.asInterface hands back a Stub bound in this process
 * and null for anything else (the wire protocol of the real service is not known). The
 * service itself is a host; its stand-in (in stubs/test) always refuses.
 */
package com.selnolix.passport.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UserInfo extends IInterface {
	int SendNetRequest(String cmd, int sysId, int businessId, xmlData out) throws RemoteException;

	abstract class Stub extends Binder implements UserInfo {
		private static final String DESCRIPTOR = "com.selnolix.passport.service.UserInfo";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static UserInfo asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof UserInfo) {
				return (UserInfo) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
