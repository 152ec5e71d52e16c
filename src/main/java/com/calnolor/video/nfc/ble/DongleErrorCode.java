/*
 * Integer result codes for dongle operations: 0 means success, positive values name specific
 * failures such as timeout or busy, and -1 is a general failure.
 */
package com.calnolor.video.nfc.ble;

public class DongleErrorCode {

	public static final int ERR_SUCCESS 				= 0;
	public static final int ERR_TIMEOUT 				= 1;
	public static final int ERR_USER_CANCEL 			= 2;
	public static final int ERR_DONGLE_ERROR 			= 3;

	public static final int ERR_RC_ERROR 				= 4;
	public static final int ERR_IR_LEARN_FAIL 			= 5;
	public static final int ERR_IR_READ_INFO_FAIL	 	= 6;
	public static final int ERR_DONGLE_BUSY	 			= 7;
	
	public static final int ERR_FAIL 					= -1;
}
