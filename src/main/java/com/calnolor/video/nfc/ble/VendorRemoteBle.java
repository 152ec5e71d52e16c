/*
 * Frames commands for a BLE device and exchanges them over a Unix domain socket connection, then
 * matches each reply to the caller waiting for it. Every frame has a 14-byte header: the
 * signature, a version, a token and a length. After the header come a reserved short, the command
 * number and the parameters. A caller of transferDataCommandToDeviceAndWaitFeedback registers a
 * Bundle under a fresh token, sends the frame and waits on it. onRecvRemoteData buffers incoming
 * bytes and finds frames with a Boyer-Moore-Horspool search. runCommand then wakes the waiting
 * Bundle, or posts NFC read traffic to mHandler. writeNFC sends a payload as acknowledged 21-byte
 * pages, and onRecvNFCInfo joins received pages through the fields totalPage, totalDataLen, pIndex
 * and datas.
 */
package com.calnolor.video.nfc.ble;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.calnolor.video.nfc.NfcUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 所有从BLE设备传来的数据, 都是包含在标记为0xF2, 0xE0, 0xD1, 0xC5的头部协议中的;
 * 所有发给BLE设备的数据也都是包含在上述头部协议中的;
 */
public class VendorRemoteBle {
	private static final String TAG = "VendorRemoteBle";

	// 约定：服务端创建套接字SOCKET的地址(标识)
	private static final String SERVER_ADDR = "/tmp/iflytek_ble_8431060cd56c47228782aa2e772a31b2";
	
	//静态单例对象
	private static VendorRemoteBle instance = null;
	
	//ble header signature: 0xF2, 0xE0, 0xD1, 0xC5;
	private static final byte[] BLE_SIGNATURE = { (byte)0xF2, (byte)0xE0, (byte)0xD1, (byte)0xC5 };
	/**
	 * Signature (4) + version (2) + two unparsed bytes (2) + token (4) + payload length (2);
	 * payload bytes start at offset 14.
	 */
	private static final int    BLE_PACKET_HEADER_LEN = 14;
	private static final int    BLE_CMD_HEADER_LEN    = 4;
	private static final int    BMH_CHARSET_SIZE    = 0x100;
	private static final int    DEFAULT_COMMAND_TIMEOUT = 3000;			//指令超时时间设定为3秒
		
	//反馈结果信息
	private static final String FEEDBACK_CMDNO = "cmd_no";    				//原始发送的指令代码
	private static final String RET_CODE = "ret_code";						//返回的代码，标识是否有错误，0 没有出错，否则有错误
	private static final String RET_BYTES = "ret_bytes";					//返回的数据
	
	//连接服务器使用的连接器，Unix Domain SOCKET
	private BaseConnectionUnix mConnection = null;
	//远程数据接收缓冲区
	private byte[] mRecvBuffer = new byte[4096];           
	/**
	 * Count of valid bytes at the front of mRecvBuffer; unparsed bytes stay there between
	 * callbacks until a complete frame arrives.
	 */
	private int mRecvBuferLen = 0;

	//正在等待回馈的命令数
	private int mWorkCount = 0;
	
	//SUDO_DONGLE区
	private byte[] m_sudoDongleSection = new byte[240 + 16];
	
	//反馈等待队列
	private int mFeedbackToken = 0;
	/**
	 * Maps each token to the Bundle of the thread waiting for that reply; access goes through the
	 * synchronized helpers because runCommand reads it from the receive path.
	 */
	private SparseArray<Bundle> mFeedbackWaitList = new SparseArray<Bundle>();
	
	//BMH快速定位头部标记使用的数组
	private int[] skip = new int[BMH_CHARSET_SIZE];

	//BLE设备打开情况的回调接口
	public interface DeviceOpenCloseEvent {
		public void onDeviceOpen();
		public void onDeviceClose();
	}
	
	private BleEntry.INFCInfo mINFCInfo = null;
	
	/**
	 * Reassembly state for NFC reads, set by the first page and advanced by every later page in
	 * onRecvNFCInfo.
	 */
	private int totalPage = 0 ;
	private int totalDataLen = 0;
	private int pIndex = 0;
	
	private byte[] datas;
	
	/**
	 * Builds the Horspool shift table: every byte value shifts by 4, except the first three
	 * signature bytes, giving skip[0xF2]=3, skip[0xE0]=2 and skip[0xD1]=1.
	 */
	private VendorRemoteBle() {
		//初始化快速定位头部标记的数组
		int patLen = BLE_SIGNATURE.length;
		for (int i = 0; i < BMH_CHARSET_SIZE; i++)
			skip[i] = patLen;
		
		int m = patLen - 1;
		for (int i = 0; i < m; i++)
			skip[(int)(BLE_SIGNATURE[i] & 0xFF)] = m - i;

		//清空Dongle的SUDO扇区信息
		for (int i = 0; i < m_sudoDongleSection.length; i++)
			m_sudoDongleSection[i] =0;
	}
	
	/**
	 * Returns the full frame, or null if writing fails; a null or negative-length parameter array
	 * yields a frame with no parameters.
	 */
	private byte[] packBleCommandBytes(int cmdNo, int userData, byte[] cmdParams, int paramLen) {
		byte[] resultBytes = null;
		if (cmdParams == null || paramLen < 0)
			paramLen = 0;
		
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			DataOutputStream dataOutput = new DataOutputStream(output);
			
			dataOutput.write(BLE_SIGNATURE);
			// Version and the following two bytes are written as zero; runCommand on the receiving
			// side rejects any non-zero version.
			dataOutput.writeShort(0);
			dataOutput.writeShort(0);
			// reverseBytes before the big-endian writeInt puts the token on the wire
			// little-endian, matching how runOnePacketCommand decodes bytes 8..11.
			dataOutput.writeInt(Integer.reverseBytes(userData));

			// Payload length covers the reserved short and the command number (4 bytes) plus the
			// parameters, so 21 parameter bytes give 25.
			dataOutput.writeShort( Short.reverseBytes( (short)(4 + paramLen) ) );
			dataOutput.writeShort( Short.reverseBytes( (short)0 ) );
			
			dataOutput.writeShort( Short.reverseBytes( (short)cmdNo ) );
			if (paramLen > 0)
				dataOutput.write(cmdParams, 0, paramLen);
			
			dataOutput.close();
			
			output.flush();
			resultBytes = output.toByteArray();
			
			output.close();
		}
		catch (IOException e) {
			MyLog.say_e(TAG, "pack ble comand bytes exception, " + e.getMessage());
		}
		
		return resultBytes;
	}

	/**
	 * The token travels as userData and comes back in bytes 8..11 of the reply, which is how
	 * runCommand finds the waiting Bundle.
	 */
	private int getFeedbackTokenNumber() {
		return mFeedbackToken++;
	}
	
	private void addFeedbackLockToList(int feedbackToken, Bundle feedbackLock) {
		synchronized (mFeedbackWaitList) {
			mFeedbackWaitList.put(feedbackToken, feedbackLock);
		}
	}
	
	private Bundle getFeedbackLockFromList(int feedbackToken) {
		synchronized (mFeedbackWaitList) {
			return mFeedbackWaitList.get(feedbackToken);
		}
	}
	
	private void removeFeedbackLockFromList(int feedbackToken) {
		synchronized (mFeedbackWaitList) {
			mFeedbackWaitList.remove(feedbackToken);
		}
	}	

	private boolean sendDataToDevice_impl(byte[] cmdBytes, int len, int userData) {
		if (mConnection == null)
			return false;

		return mConnection.sendDataToDriver(cmdBytes, len, userData);
	}
	
	/**
	 * The method is synchronized, so only one command per instance waits for a reply at a time. On
	 * timeout or a failed send, the Bundle still comes back, but without RET_CODE, so callers see
	 * the default -1. null is returned only when packing fails.
	 */
	private synchronized Bundle transferDataCommandToDeviceAndWaitFeedback(int cmdNo, byte[] paramBytes, int paramLen, int timeout) {
		Bundle resultBundle = null;
		int feedbackToken = getFeedbackTokenNumber();
		
		byte[] cmdBytes = packBleCommandBytes(cmdNo, feedbackToken, paramBytes, paramLen);
		if (cmdBytes == null)
			MyLog.say_e(TAG, "pack command bytes error, cmdno=" + cmdNo);
		else {
			mWorkCount++;
			resultBundle = new Bundle();
			resultBundle.putInt(FEEDBACK_CMDNO, cmdNo);
			
			addFeedbackLockToList(feedbackToken, resultBundle);
			// The send happens while this thread holds the Bundle's monitor. A reply arriving at
			// once blocks in runCommand until wait releases the monitor, so its notify cannot be
			// lost.
			synchronized (resultBundle) {
				if (sendDataToDevice_impl(cmdBytes, cmdBytes.length, feedbackToken) == true) {
					try {
						resultBundle.wait(timeout);
					}
					catch (InterruptedException e) {
					}
				}
				
				// Unregistering after the wait means a late reply finds no Bundle and is only
				// logged.
				removeFeedbackLockFromList(feedbackToken);
			}
			mWorkCount--;
		}
		
		return resultBundle;
	}
	
	private Bundle transferDataCommandToDeviceAndWaitFeedback(int cmdNo, byte[] paramBytes, int paramLen) {
		return transferDataCommandToDeviceAndWaitFeedback(cmdNo, paramBytes, paramLen, DEFAULT_COMMAND_TIMEOUT);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 解析远程数据包(接收的数据块，有可能含有多个数据包)
	 * 数据包头部共14字节：
	 * 1. 0~3共4字节是数据包头部标记
	 * 2. 4~5共2字节是命令版本
	 * 3. 8~11共4字节是user data（反馈的等待锁对应的index值）
	 * 4. 12~13共2字节是cmdlen，头部之后的命令数据长度
	 */
	private void onRecvRemoteData(byte[] data, int len) {
		MyLog.say_d(TAG, "recv remote ble data:");
		MyLog.hex_dump(TAG, data, 0, len);
		
		int copylen;
		// Bytes that do not fit into the 4096-byte buffer are not copied.
		if (mRecvBuferLen + len > mRecvBuffer.length)
			copylen = mRecvBuffer.length - mRecvBuferLen;
		else
			copylen = len;
		
		for (int i = 0; i < copylen; i++)
			mRecvBuffer[mRecvBuferLen + i] = data[i];
		
		mRecvBuferLen += copylen;

		// One callback may carry several frames, so parsing repeats until no signature is found or
		// the frame at the front is incomplete.
		while (true) {
			int cmdPos = locateOnePacketCommand(mRecvBuffer, mRecvBuferLen);
			if (cmdPos == -1)
				break;
			
			//清除数据包开头部前面的无效值
			if (cmdPos != 0) {
				// Bytes before the signature are shifted out so the frame starts at index 0, which
				// runOnePacketCommand relies on for its fixed offsets.
				mRecvBuferLen -= cmdPos;
				
				for (int i = 0; i < mRecvBuferLen; i++)
					mRecvBuffer[i] = mRecvBuffer[cmdPos + i];
			}
			
			int cmdLen = runOnePacketCommand(mRecvBuffer, mRecvBuferLen);
			if (cmdLen == -1)
				break;
			
			//清除已经处理的命令
			mRecvBuferLen -= cmdLen;
			
			for (int i = 0; i < mRecvBuferLen; i++)
				mRecvBuffer[i] = mRecvBuffer[cmdLen + i];
		}
		
		// A buffer still full after parsing holds no complete frame, so it is emptied to let later
		// data be received.
		if (mRecvBuferLen == mRecvBuffer.length)
			mRecvBuferLen = 0;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//返回头部标记的起始位置，找不到时返回-1
	private int BMHSearch_BleSignature(byte[] contentBytes, int contentLen, int start) {
		int j;
		// k is the buffer index aligned with the last signature byte; comparison runs backwards
		// from there.
		int k = start + (BLE_SIGNATURE.length - 1);
		
		while (k < contentLen) {
			j = BLE_SIGNATURE.length - 1;
			for (int i = k; j >= 0; i--, j--) {
				if (contentBytes[i] != BLE_SIGNATURE[j]) {
					// On a mismatch the window moves by the shift for the byte under the last
					// pattern position, e.g. 3 when that byte is 0xF2, so that 0xF2 lines up with
					// the pattern's first byte.
					k += skip[(int)(contentBytes[k] & 0xFF)];
					break;
				}
			}
			
			// j only drops below zero when all four bytes matched, so k minus 3 is the signature's
			// start.
			if (j < 0) return k - (BLE_SIGNATURE.length - 1);
		}
		
		return -1;
	}
	
	private int locateOnePacketCommand(byte[] buf, int bufLen) {
		return BMHSearch_BleSignature(buf, bufLen, 0);
	}
	
	/**
	 * Returns the number of bytes consumed, or -1 to leave the buffer untouched until more data
	 * arrives.
	 */
	private int runOnePacketCommand(byte[] buf, int bufLen) {
		int cmdLen;
		
		if (bufLen < BLE_PACKET_HEADER_LEN)
			return -1;
		
		// Length is little-endian: bytes 0x19, 0x00 at 12..13 give 25.
		cmdLen = (((int)buf[12]) & 0xFF) |
			     ((((int)buf[13]) & 0xFF) << 8);
		if (cmdLen > bufLen - BLE_PACKET_HEADER_LEN)
			return -1;

		int cmdVersion = (((int)buf[4]) & 0xFF) |
						 ((((int)buf[5]) & 0xFF) << 8);
		int userData = (((int)buf[8]) & 0xFF) |
					   ((((int)buf[9]) & 0xFF) << 8) |
					   ((((int)buf[10]) & 0xFF) << 16) |
					   ((((int)buf[11]) & 0xFF) << 24);
		
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(buf, BLE_PACKET_HEADER_LEN, cmdLen);
			MyLog.say_e(TAG, "unknown cmdLen:" +cmdLen);
			runCommand(cmdVersion, userData, input, cmdLen);
			input.close();
		}
		catch (IOException e) {
		}
		
		// The payload is consumed even if runCommand failed partway, so a bad frame cannot stall
		// the loop.
		return BLE_PACKET_HEADER_LEN + cmdLen;
	}
	
	private void runCommand(int cmdVersion, int userData, ByteArrayInputStream input, int cmdLen) {
		if (cmdVersion != 0) {
			MyLog.say_e(TAG, "unsupport ble command, version=" + cmdVersion);
			return;
		}
		
		// Counts the payload bytes, including the reserved short and command number.
		int totalLen = input.available();
		
		try {
			DataInputStream cmdInputFormat = new DataInputStream(input);
			//保留字段，读出后不使用
			int reserved = 0xFFFF& (int)Short.reverseBytes(cmdInputFormat.readShort());
			
			// Command numbers, like every other multi-byte field here, arrive little-endian.
			int cmdNo = 0xFFFF & (int)Short.reverseBytes(cmdInputFormat.readShort());
		    switch (cmdNo) {
		    case BLE_CMD_READ_NFC :
		    	// NFC read traffic has a one-byte subtype instead of a return code and is not
		    	// matched to any waiting token.
		    	int cmdN = cmdInputFormat.readByte() & 0xFF;
		    	if(cmdN==0x83){
		    		// Subtract the reserved short, command number and subtype (5 bytes) to get the
		    		// page data.
		    		byte[] nfcInfoBuffer = new byte[cmdLen-5];
		    		cmdInputFormat.readFully(nfcInfoBuffer);
		    		Message msg = mHandler.obtainMessage(0);
		    		msg.obj = nfcInfoBuffer;
			    	mHandler.sendMessage(msg);
		    	}else if(cmdN==0x85){
		    		// A two-byte write status; mHandler checks it.
		    		byte[] nfcInfoBuffer = new byte[2];
		    		cmdInputFormat.readFully(nfcInfoBuffer);
		    		Message msg = mHandler.obtainMessage(1);
		    		msg.obj = nfcInfoBuffer;
			    	mHandler.sendMessage(msg);
		    	}
				break;
			default:
				int retCode = Integer.reverseBytes(cmdInputFormat.readInt());
				byte[] retBytes = null;
				
				// 8 = reserved + command number + return code; any remaining bytes are the reply
				// data, and they are read only on success.
				if (retCode == 0 && totalLen > 8) {
					retBytes = new byte[totalLen - 8];
					cmdInputFormat.readFully(retBytes);
				}
				
				Bundle resultBundle = getFeedbackLockFromList(userData);
				if (resultBundle == null) {
					MyLog.say_e(TAG, "feedback is not waiting: " + userData);
				}
				else {
					int waitForCmdNo = resultBundle.getInt(FEEDBACK_CMDNO, -1);
					// A reply with the right token but another command number leaves the waiter to
					// time out.
					if (cmdNo == waitForCmdNo) {
						synchronized (resultBundle) {
							resultBundle.putInt(RET_CODE, retCode);
							resultBundle.putByteArray(RET_BYTES, retBytes);
							resultBundle.notify();
						}
					}
					else {
						MyLog.say_e(TAG, "feedback cmdno incorrect! pack=" + cmdNo + ", expected=" + waitForCmdNo);
					}
				}
				break;
			}
			
			cmdInputFormat.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			MyLog.say_e(TAG, "run command exception, " + e.getMessage());
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////

	private void onSendRemoteData(boolean bSuccess, int userData) {
		MyLog.say_d(TAG, "send remote ble data, bRet=" + bSuccess + ", user data=" + userData);
	}
	
	private void onRemoteConnectionChange(boolean bConnected) {
		MyLog.say_d(TAG, "remote unix connection change = " + bConnected);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	
	public static VendorRemoteBle getInstance() {
		if (instance == null)
			instance = new VendorRemoteBle();
		return instance;
	}
	
	//初始化
	public void init(BleEntry.INFCInfo listen) {
		mINFCInfo = listen;
		if (mConnection == null) {
			mConnection = new BaseConnectionUnix();
			mConnection.initConnection(SERVER_ADDR, new BaseConnectionUnix.ConnectionDataEvent() {
				@Override
				public void onSendData(boolean bSuccess, int userData) {
					onSendRemoteData(bSuccess, userData);
				}

				@Override
				public void onRecvData(byte[] data, int len) {
					onRecvRemoteData(data, len);
				}
				
				@Override
				public void onConnectStatusChange(boolean bConnected) {
					onRemoteConnectionChange(bConnected);
				}
			});
		}
	}
	
	//不用的时候关闭连接
	public void uninit() {
		if (mConnection != null) {
			mConnection.stopConnection();
			mConnection = null;
		}
	}
	
	/**
	 * Command numbers and page layout shared by writeNFC and onRecvNFCInfo; a page is always 21
	 * bytes, with unused tail bytes left zero.
	 */
	private static final int BLE_CMD_WRITE_NFC = 0x21;
	private static final int BLE_CMD_READ_NFC = 0x20;
	private static final int BLE_CMD_WRITE_NFC_RESPONSE= 0x82;
	private static final int BLE_NFC_PAGE_LEN = 21;
	private static final int BLE_PACKET_HEADER_LEN1 = 6;
	
	private static final int BLE_WRITE_DATA_NFC_LEN = 17;
	private static final byte BLE_SET_WRITE_TYPE_NFC = 0x01;
	
	//向BLE设备写入NFC值，按21字节分页发送，首页带2字节总长度
	public void writeNFC(byte[] data) {
		MyLog.say_d(TAG,	"ori data=" + NfcUtil.ByteArrayToHexString(data));
		// Local page counter, separate from the pIndex field used for reading.
		int pIndex = 1;
		int writtenLen = 0;
		int datalen = data.length;
		// Pages needed for the payload plus its 2-byte length prefix: 40 data bytes give 42/17
		// rounded up = 3 pages.
		int  count = (datalen+2)%BLE_WRITE_DATA_NFC_LEN== 0 ? (datalen+2)/BLE_WRITE_DATA_NFC_LEN : (datalen+2)/BLE_WRITE_DATA_NFC_LEN+1;
		MyLog.say_d(TAG,"count  "+count+",datalen:"+datalen);
		int tries = 0;
		while(writtenLen<data.length){
			// Without a daemon connection, or once a page went unacknowledged 3 times, the write ends.
			if (mConnection == null || !mConnection.isServerConnected() || tries++ >= 3)
				break;
			byte[] packBytes = new byte[BLE_NFC_PAGE_LEN];
			packBytes[0] = 6;
			packBytes[1] = BLE_SET_WRITE_TYPE_NFC;
			packBytes[2] = (byte)(pIndex&0xFF);
			packBytes[3] = (byte) (count&0xFF);
			int writeDataLen;
			// The first page carries the total length at bytes 4..5 (little-endian) and so has
			// room for only 15 data bytes. Later pages carry 17 data bytes from offset 4. For 40
			// bytes the pages carry 15, 17 and 8.
			if(pIndex==1){
				 packBytes[4] = (byte) (datalen&0xFF);
				 packBytes[5] = (byte) (datalen >> 8&0xFF);
				 writeDataLen = datalen> 15 ? 15 : datalen;
				System.arraycopy(data, 0, packBytes, BLE_PACKET_HEADER_LEN1,writeDataLen);
			}else{
				 writeDataLen = writtenLen+BLE_WRITE_DATA_NFC_LEN > datalen ? datalen-writtenLen : BLE_WRITE_DATA_NFC_LEN;
				System.arraycopy(data, writtenLen, packBytes, 4, writeDataLen);
			}
			MyLog.say_d(TAG,"writeNFC  ");
			MyLog.hex_dump(TAG,packBytes);
			Bundle resultBundle = transferDataCommandToDeviceAndWaitFeedback(BLE_CMD_WRITE_NFC, packBytes, packBytes.length);
			if (resultBundle == null)
				break;
			byte[] replyBytes = null;
			int retCode = resultBundle.getInt(RET_CODE, -1);
			MyLog.say_d(TAG,"read rc nfc info, retcode = " + retCode);
			if (retCode == 0)
				replyBytes = resultBundle.getByteArray(RET_BYTES);
			MyLog.hex_dump(TAG, replyBytes);
			// Only an acknowledgement byte of 0x82 advances to the next page. Anything else
			// resends the same page, and tries counts the attempts.
			if(replyBytes!=null&&(replyBytes[0]&0xFF)==BLE_CMD_WRITE_NFC_RESPONSE){
				writtenLen+=writeDataLen;
				pIndex++;
				tries = 0;
			}
		}
	}
	
	/**
	 * Created with no Looper argument, so messages run on the looper of the thread that first
	 * calls getInstance.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onRecvNFCInfo((byte[])msg.obj);
				break;
			case 1:
				byte[] data = (byte[])msg.obj;
				// A first byte of 0x02 marks a write status; a second byte of 0x00 means the write
				// succeeded.
				if((data[0]&0xFF)==0x02){
					mINFCInfo.writeNFCStatus((data[1]&0xFF)==0x00);
				}
				break;
			default:
				break;
			}
		}
	};
	
	//回复读取ACK，并拼接分页收到的NFC数据
	private void onRecvNFCInfo(byte[] data){
		MyLog.hex_dump(TAG,data);
		if (data == null || data.length < 2) {
			MyLog.say_e(TAG, "nfc info too short");
			return;
		}
		// A first page (index 1) needs 4 header bytes: index, total pages and a 2-byte
		// little-endian length.
		if ((data[0]&0xFF)==0x01 && data.length < 4) {
			MyLog.say_e(TAG, "nfc first page too short");
			return;
		}
		// The acknowledgement echoes the page's first two bytes back to the device as a read
		// command. It is sent with no waiter registered, so any reply to it is only logged.
		byte[] packBytes = new byte[BLE_NFC_PAGE_LEN];
		packBytes[0] = BLE_PACKET_HEADER_LEN1;
		packBytes[1] = 4;
		packBytes[2] = data[0];
		packBytes[3] = data[1];
		MyLog.say_d(TAG, "ReadNFC ACK");
		MyLog.hex_dump(TAG,packBytes);
		int headerLen = 2;
		// A first page restarts reassembly and discards any partly collected earlier data.
		if((data[0]&0xFF)==0x01){
			headerLen = 4;
			pIndex = 0;
			totalPage = data[1]&0xFF;
			totalDataLen = (data[2]&0xFF) | ((data[3]&0xFF)<<8);
			datas = new byte[totalDataLen];
			MyLog.say_d(TAG, "totalPage:"+totalPage+"totalDataLen:"+totalDataLen);
		}
		int feedbackToken = getFeedbackTokenNumber();
		byte[] ackBytes = packBleCommandBytes(BLE_CMD_READ_NFC, feedbackToken, packBytes, packBytes.length);
		sendDataToDevice_impl(ackBytes, ackBytes.length, 0);
		// The acknowledgement has already been sent, but a page that would overflow datas, or that
		// arrives before any first page, is not stored.
		if (datas == null || data.length-headerLen > datas.length - pIndex) {
			MyLog.say_e(TAG, "nfc page exceeds totalDataLen:"+totalDataLen);
			return;
		}
		System.arraycopy(data, headerLen, datas, pIndex, data.length-headerLen);
		pIndex += data.length-headerLen;
		MyLog.say_d(TAG, "pIndex:"+pIndex+"totalDataLen:"+totalDataLen);
		// For totalDataLen 30, a first page with 15 data bytes leaves pIndex at 15, and a next
		// page with 15 more reaches 30, which delivers the array.
		if(pIndex>=totalDataLen)
			mINFCInfo.readNFCData(datas);
	}
}
