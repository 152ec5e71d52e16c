/*
 * A package-private ISTBManager implementation covering binder access, checks on whether the STB
 * source is active and whether the STB is set, the channel list, channel up, down and direct
 * tuning, the channel count, the current channel, sending key codes and reading setting info.
 * Every method throws RuntimeException, so the class only provides signatures to compile against.
 */
package com.selnolix.android.server.stb;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

class STBManagerStubProxy implements ISTBManager {


    @Override
    public IBinder asBinder() {
        throw new RuntimeException("stub");
    }


    public String getInterfaceDescriptor() {
        throw new RuntimeException("stub");
    }


    @Override
    public boolean isUnderSTBSource() throws RemoteException {
        throw new RuntimeException("stub");
    }


    @Override
    public boolean isSTBSet() throws RemoteException {
        throw new RuntimeException("stub");
    }


    @Override
    public List<ChannelItem> getAllChannels() throws RemoteException {
        throw new RuntimeException("stub");
    }


    @Override
    public void channelUp() throws RemoteException {
        throw new RuntimeException("stub");

    }


    @Override
    public void channelDown() throws RemoteException {
        throw new RuntimeException("stub");

    }


    @Override
    public void channelTo(int channelNumber) throws RemoteException {
        throw new RuntimeException("stub");

    }

    @Override
    public int getChannelCount() throws RemoteException {
        throw new RuntimeException("stub");
    }
    


    @Override
    public ChannelItem getCurrentChannel() throws RemoteException {
        throw new RuntimeException("stub");
    }


    @Override
    public boolean sendKeyToSTB(final int keyCode) throws RemoteException {

        throw new RuntimeException("stub");
    }
    @Override
    public STBSettingInfo getSTBSettingInfo()throws RemoteException {
        throw new RuntimeException("stub");
    }

}
