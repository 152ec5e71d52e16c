/*
 * STAND-IN for the TV maker's framework interface ISTBManager (the set-top-box control service's
 * binder interface), with the members STBManagerStubProxy implements. Nothing in the app calls it.
 */
package com.selnolix.android.server.stb;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ISTBManager extends IInterface {
	boolean isUnderSTBSource() throws RemoteException;

	boolean isSTBSet() throws RemoteException;

	List<ChannelItem> getAllChannels() throws RemoteException;

	void channelUp() throws RemoteException;

	void channelDown() throws RemoteException;

	void channelTo(int channelNumber) throws RemoteException;

	int getChannelCount() throws RemoteException;

	ChannelItem getCurrentChannel() throws RemoteException;

	boolean sendKeyToSTB(int keyCode) throws RemoteException;

	STBSettingInfo getSTBSettingInfo() throws RemoteException;
}
