/*
 * STAND-IN (Robolectric shadow) for the unix-domain transport of android.net.LocalSocket, which
 * Robolectric cannot create ("socket not created"). A LocalSocket connects to the BLE daemon
 * stand-in running in the test (BleDaemonStandIn) over a loopback TCP socket, so the app's own
 * streams, threads and packets run as on the box; with no daemon running, connect fails as it
 * does on the box.
 */
package com.calnolor.video.nfc.ble;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

@Implements(LocalSocket.class)
public class ShadowLocalSocket {
	private Socket socket;

	@Implementation
	protected void connect(LocalSocketAddress endpoint) throws IOException {
		BleDaemonStandIn daemon = BleDaemonStandIn.running();
		if (daemon == null)
			throw new IOException("connect " + endpoint.getName() + ": Connection refused");
		socket = new Socket(InetAddress.getLoopbackAddress(), daemon.port());
	}

	@Implementation
	protected InputStream getInputStream() throws IOException {
		if (socket == null)
			throw new IOException("not connected");
		return socket.getInputStream();
	}

	@Implementation
	protected OutputStream getOutputStream() throws IOException {
		if (socket == null)
			throw new IOException("not connected");
		return socket.getOutputStream();
	}

	@Implementation
	protected void close() throws IOException {
		if (socket != null)
			socket.close();
	}
}
