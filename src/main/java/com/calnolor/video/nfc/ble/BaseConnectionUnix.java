/*
 * Keeps a client connection to a local socket named by a target address and reports received
 * bytes, send results and connection changes through a ConnectionDataEvent callback.
 * initConnection starts two threads: a HandlerThread that performs writes and a RecvThread that
 * connects, reads until end of stream or error, closes the socket and retries after 10 seconds. A
 * write is queued as a message and performed on the handler thread, using whatever socket the
 * receive thread has stored in connectionSocket at that moment. stopConnection clears the receive
 * thread reference, closes the socket and asks the handler looper to quit. The flags and
 * references shared between these threads are volatile.
 */
package com.calnolor.video.nfc.ble;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 
 * @ClassName: BaseConnectionUnix.java
 * @Description: 与驱动程序进行连接的一个基础类，负责接收和发送消息给驱动
 *
 */

public class BaseConnectionUnix {

	private static final String			TAG 			= BaseConnectionUnix.class.getSimpleName();

	/**
	 * Set by the receive thread to each new socket before connect is called, so it is also
	 * non-null during a connect attempt. The send handler only reads it, and stopConnection closes
	 * it and sets it to null.
	 */
	private volatile LocalSocket 		connectionSocket = null;

	// ---- 接收事件回调
	private ConnectionDataEvent			callback 		= null;
	/**
	 * Set only when no receive thread exists, so a second initConnection while one is running
	 * keeps the first address and callback.
	 */
	private String						targetAddress	= null;
	
	/**
	 * Identity of the current receive thread; a RecvThread loops only while this field still
	 * points to itself.
	 */
	private volatile RecvThread			recvThread 		= null;
	private volatile boolean			bThreadWorking 	= false;
	private volatile boolean			bConnected 		= false;
	
	private SendDataHandler				hSendDataHandler = null;
	private final static int			STOP_SEND_DATA_THREAD 	= 1000;
	private final static int			SEND_BYTES_DATA		= 1001;
	
    /**
     * onRecvData and onConnectStatusChange run on the receive thread, and onSendData runs on the
     * send handler thread. The array given to onRecvData is reused by the next read, so only its
     * first len bytes are valid.
     */
    public interface ConnectionDataEvent {
    	public abstract void onRecvData(byte[] dataBytes, int len);
    	public abstract void onSendData(boolean bSuccess, int userData);
    	public abstract void onConnectStatusChange(boolean bConnected);
    }
    
    
	/**
	 * 
	 * @param targetAddress
	 *            目标SOCKET编号
	 * @param callback
	 *            接收数据回调结构
	 * @return TRUE目标地址有效并已初始化，FALSE目标地址为空
	 */
    public synchronized boolean initConnection(String targetAddress, ConnectionDataEvent callback) {
    	boolean bResult = false;
    	
    	// A null address starts nothing and returns false.
    	if (targetAddress != null) {
    		// The handler thread is created once and reused until stopConnection; its name is the
    		// current time in hex.
    		if (null == hSendDataHandler) {
        		String sHandlerName = String.format("unix_conn_%X", System.currentTimeMillis());
        		HandlerThread hHandlerThread = new HandlerThread(sHandlerName);
        		hHandlerThread.start();
        		hSendDataHandler = new SendDataHandler(this, hHandlerThread.getLooper());
        	}
        	
        	// After stopConnection, recvThread is null, so a new thread is started here. An older
        	// thread still sleeping ends when it wakes, because recvThread no longer points to it.
        	if (null == recvThread) {
        		// ---- 创建一个接收数据的线程
        		bThreadWorking = true;
            	this.targetAddress = targetAddress;
            	this.callback = callback;
        		recvThread = new RecvThread();
        		recvThread.start();
        	}
        	
    		bResult = true;
    	}
    	
    	return bResult;
    }
    
    
    // ---- 连接到服务端socket并循环接收数据，断开后每隔10秒重连
    class RecvThread extends Thread {
    	@Override
		public void run() {
    		
    		// One 2048-byte buffer is shared by all reads of this thread, so each read may deliver
    		// up to 2048 bytes.
    		byte[] readBuffer = new byte[2048];
    		int readLen = 0;
    		
    		// A thread that stopConnection cleared, or a later initConnection replaced, ends here.
    		while (recvThread == this) {
    			// Kept in a local too, so a stopConnection that clears the field cannot make this thread fail.
    			LocalSocket socket = connectionSocket = new LocalSocket();
                try {
                    LocalSocketAddress address = new LocalSocketAddress(targetAddress);
                    socket.connect(address);
                    bConnected = true;
                    if (callback != null) callback.onConnectStatusChange(true);
                } catch (IOException e) {
                	// A failed connect sends no status callback; only a successful connect is
                	// followed by a matching disconnect callback.
                	bConnected = false;
                }
                
                if (bConnected) {
	                try {
	                	BufferedInputStream dataIn = new BufferedInputStream(socket.getInputStream());
	                    MyLog.say_d(TAG, "waiting for data from unix server ...");

	                	// read returns -1 when the server closes its end; an IOException,
	                	// including one caused by stopConnection closing the socket, leaves the
	                	// loop the same way.
	                	while ((readLen = dataIn.read(readBuffer)) != -1) {
	                    	if (callback != null) callback.onRecvData(readBuffer, readLen);
	                	}
	                	
	                	MyLog.say_e(TAG, "read from unix server error!");
	                } catch (IOException e) {
	                	// 读取失败时与读到结尾一样按断开处理
	                }
	                bConnected = false;
	                if (callback != null) callback.onConnectStatusChange(false);
                }
                
                try {
                	socket.close();
                	// The field is cleared only if it still holds this socket, so a socket that
                	// stopConnection has already replaced with null is left alone.
                	if (connectionSocket == socket) connectionSocket = null;
                }
                catch (IOException e) {
                	MyLog.say_e(TAG, "err = " + e.getMessage());
                }
                
                // Checked right after the close, so a stop that caused the disconnect ends the
                // thread without waiting the 10 seconds.
                if (!bThreadWorking || recvThread != this) {
                	MyLog.say_d(TAG, "DriverBaseConnectionUnix thread finish...");
                	break;
                }

				// The connection is retried every 10000 ms. A stop during this sleep ends the thread
				// when it wakes, without another connect attempt.
				SystemClock.sleep(10000);
            }
    	}
    }
    
    // ---- 发送一段数据到服务器上
    
    private static class SendDataHandler extends Handler {
    	/**
    	 * The handler refers to its owner only weakly, so the looper thread does not hold the
    	 * connection object.
    	 */
    	WeakReference<BaseConnectionUnix> baseWeakObj = null;
    	
		public SendDataHandler(BaseConnectionUnix baseObj, Looper looper) {
    		super(looper);
    		baseWeakObj = new WeakReference<BaseConnectionUnix>(baseObj);
    	}
    	
		@Override
	    public void handleMessage(Message msg) {
			BaseConnectionUnix baseObj = baseWeakObj.get();
			byte[] dataBytes = null;
			int len = 0;
			int userData = 0;
			boolean bSend = false;
			OutputStream dataOut = null;;
			
	    	switch(msg.what) {
	    	case SEND_BYTES_DATA:
	    		dataBytes = (byte[])msg.obj;	// 获得数据包信息
	    		len = msg.arg1;
	    		userData = msg.arg2;
				MyLog.say_d(TAG, "send cmd to deamon...SEND_BYTES_DATA, " + len);
	    		
				bSend = false;
	    		if (dataBytes != null && len > 0) {
	    			// The length is capped to the array size; for example, len 100 with a 64-byte
	    			// array writes 64 bytes.
	    			if (len > dataBytes.length) len = dataBytes.length;
	    			LocalSocket clientSock = baseObj.connectionSocket;
		    		if (null != clientSock) {
			    		try {
			    			dataOut = clientSock.getOutputStream();
			    			if (null != dataOut) {
			    				dataOut.write(dataBytes, 0, len);
			    				bSend = true;
			    			}
			    		}
			    		catch (IOException e) {
			 				MyLog.say_e(TAG, "SendDataHandler 0 error: " + e.getMessage());
			    		}
		    		}
	    		}
	    		
	    		// Every SEND_BYTES_DATA message produces one onSendData call. It reports false
	    		// when the data was empty, there was no socket, or the write threw.
	    		if (baseObj.callback != null) baseObj.callback.onSendData(bSend, userData);
	    		break;
	    		
	    	case STOP_SEND_DATA_THREAD:
	    		MyLog.say_d(TAG, "STOP_SEND_DATA_THREAD ......");
	    		// The stop message is queued behind any earlier sends, so those are handled first.
	    		// They find connectionSocket already null and report false.
	    		getLooper().quit();
	    		break;
	    	}
		}
    }
    
	/**
	 * 
	 * @Description: 发送数据给服务端
	 * @param dataBytes
	 *            数据的buffer信息
	 * @param len
	 *            数据的长度
	 * @param userData
	 *            发送结束后随回调返回的用户数据
	 * @return TRUE数据已交给发送线程，FALSE参数无效或投递失败
	 */
    public synchronized boolean sendDataToDriver(byte[] dataBytes, int len, int userData) {
    	boolean bRet = false;
    	Message msg;
    	
    	// A true result only means the message was queued; the real outcome arrives later through
    	// onSendData. After stopConnection the handler is null, so this returns false until
    	// initConnection runs again.
    	if (hSendDataHandler != null && dataBytes != null && len > 0) {
    		msg = hSendDataHandler.obtainMessage(SEND_BYTES_DATA, len, userData, dataBytes);	// 数据包信息
    		bRet = hSendDataHandler.sendMessage(msg);
    	}
    	else {
    		MyLog.say_e(TAG, "sendDataToDriver error! " + hSendDataHandler + ", byte = " + dataBytes);
    		bRet = false;
    	}

    	return bRet;
    }
    
    /**
	 * 
	 * @Description: 中断与服务器端的连接
	 */
    public synchronized void stopConnection() {
       	// These fields are cleared before the socket is closed. When the blocked read then fails,
       	// the receive thread sees the stop and exits instead of reconnecting.
       	bThreadWorking = false;
       	recvThread = null;
       	
    	if (null != connectionSocket) {
    		try {
    			connectionSocket.close();
    		}
    		catch (IOException e) {
 				MyLog.say_e(TAG, e.getMessage());           			
    		}
    		connectionSocket = null;
    	}
    	
    	if (null != hSendDataHandler) {
    		Message msg = hSendDataHandler.obtainMessage(STOP_SEND_DATA_THREAD);
    		hSendDataHandler.sendMessage(msg);
    		hSendDataHandler = null;
    	}
    }
    
    /**
     * Reads the volatile flag without locking; it is true only between a successful connect and
     * the end of that connection's read loop.
     */
    public boolean isServerConnected() {
    	return bConnected;
    }

}
