/*
 * STAND-IN for the vendor's BLE remote daemon on the box, which VendorRemoteBle reaches over an
 * abstract-namespace unix socket (here through ShadowLocalSocket and a loopback port). It speaks
 * the daemon's packets: signature F2 E0 D1 C5, 14-byte header with little-endian user data and
 * command length, then the reserved short and the command number. It acknowledges every NFC page
 * the box writes (command 0x21, reply byte 0x82), reassembles the pages into the message the
 * remote gets, records the box's acknowledgements (command 0x20), and sends a message to the box
 * as NFC pages (command 0x20, sub-command 0x83).
 */
package com.calnolor.video.nfc.ble;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleDaemonStandIn {
	private static final byte[] SIGNATURE = { (byte) 0xF2, (byte) 0xE0, (byte) 0xD1, (byte) 0xC5 };
	private static final int CMD_READ_NFC = 0x20;
	private static final int CMD_WRITE_NFC = 0x21;

	private static volatile BleDaemonStandIn running;

	private final ServerSocket server;
	private Socket client;
	private final List<byte[]> messages = new ArrayList<>();
	private final List<byte[]> acks = new ArrayList<>();
	private ByteArrayOutputStream assembling;
	private int totalLen;
	private int nextPage;

	private BleDaemonStandIn() throws IOException {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "ble-daemon");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized BleDaemonStandIn start() throws IOException {
		running = new BleDaemonStandIn();
		return running;
	}

	static BleDaemonStandIn running() {
		return running;
	}

	int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		running = null;
		server.close();
		synchronized (this) {
			if (client != null)
				client.close();
		}
	}

	/** Waits until the box is connected. */
	public synchronized boolean awaitClient(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (client == null && System.currentTimeMillis() < end)
			wait(50);
		return client != null;
	}

	/** Whole messages the box wrote, in order. */
	public synchronized List<byte[]> messages() {
		return new ArrayList<>(messages);
	}

	/** The acknowledgement pages the box sent for pages of ours. */
	public synchronized List<byte[]> acks() {
		return new ArrayList<>(acks);
	}

	/** Sends the remote's message, an NDEF TLV of one text record, to the box as NFC pages. */
	public void sendText(String text) throws IOException {
		byte[] ndef = new NdefMessage(NdefRecord.createTextRecord("en", text)).toByteArray();
		ByteArrayOutputStream tlv = new ByteArrayOutputStream();
		tlv.write(0x03);
		tlv.write(ndef.length);
		tlv.write(ndef);
		tlv.write(0xFE);
		send(tlv.toByteArray());
	}

	/** Sends data to the box as NFC pages: [index, count] (the first with the 2-byte length) and up to 17 bytes. */
	public void send(byte[] data) throws IOException {
		int count = (data.length + 2 + 16) / 17;
		int off = 0;
		for (int page = 1; page <= count; page++) {
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			p.write(0x83);
			p.write(page);
			p.write(count);
			int n;
			if (page == 1) {
				p.write(data.length & 0xFF);
				p.write(data.length >> 8);
				n = Math.min(15, data.length);
			} else {
				n = Math.min(17, data.length - off);
			}
			p.write(data, off, n);
			off += n;
			writePacket(0, CMD_READ_NFC, p.toByteArray());
		}
	}

	private synchronized void writePacket(int userData, int cmdNo, byte[] params) throws IOException {
		int cmdLen = 4 + params.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(SIGNATURE, 0, 4);
		out.write(new byte[4], 0, 4);
		for (int i = 0; i < 4; i++)
			out.write(userData >> (8 * i));
		out.write(cmdLen);
		out.write(cmdLen >> 8);
		out.write(new byte[2], 0, 2);
		out.write(cmdNo);
		out.write(cmdNo >> 8);
		out.write(params, 0, params.length);
		OutputStream os = client.getOutputStream();
		os.write(out.toByteArray());
		os.flush();
	}

	private void acceptLoop() {
		try {
			while (true) {
				Socket s = server.accept();
				synchronized (this) {
					client = s;
					notifyAll();
				}
				readLoop(new DataInputStream(s.getInputStream()));
			}
		} catch (IOException e) {
			// stopped
		}
	}

	private void readLoop(DataInputStream in) {
		try {
			while (true) {
				byte[] head = new byte[14];
				in.readFully(head);
				if (!Arrays.equals(SIGNATURE, Arrays.copyOf(head, 4)))
					throw new IOException("bad signature");
				int userData = (head[8] & 0xFF) | (head[9] & 0xFF) << 8 | (head[10] & 0xFF) << 16 | (head[11] & 0xFF) << 24;
				int cmdLen = (head[12] & 0xFF) | (head[13] & 0xFF) << 8;
				byte[] cmd = new byte[cmdLen];
				in.readFully(cmd);
				int cmdNo = (cmd[2] & 0xFF) | (cmd[3] & 0xFF) << 8;
				byte[] params = Arrays.copyOfRange(cmd, 4, cmd.length);
				if (cmdNo == CMD_WRITE_NFC) {
					onPage(params);
					// retCode 0, then the write-response byte
					writePacket(userData, CMD_WRITE_NFC, new byte[] { 0, 0, 0, 0, (byte) 0x82 });
				} else if (cmdNo == CMD_READ_NFC) {
					synchronized (this) {
						acks.add(params);
					}
				}
			}
		} catch (IOException e) {
			// the box disconnected
		}
	}

	/** A page of the box: [6, 1, index, count], the first with its 2-byte length, then data. */
	private synchronized void onPage(byte[] page) {
		int index = page[2] & 0xFF;
		if (index == 1) {
			totalLen = (page[4] & 0xFF) | (page[5] & 0xFF) << 8;
			assembling = new ByteArrayOutputStream();
			assembling.write(page, 6, Math.min(15, totalLen));
			nextPage = 2;
		} else if (assembling != null && index == nextPage) {
			assembling.write(page, 4, Math.min(17, totalLen - assembling.size()));
			nextPage++;
		} else {
			return;
		}
		if (assembling.size() >= totalLen) {
			messages.add(assembling.toByteArray());
			assembling = null;
		}
	}
}
