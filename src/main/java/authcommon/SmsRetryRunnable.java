/*
 * Lets SmsReceiver start its HTTP handshake by calling retry on a separate thread.
 */
package authcommon;

final class SmsRetryRunnable implements Runnable {
	private SmsAuthRequest.SmsReceiver receiver;

	SmsRetryRunnable(SmsAuthRequest.SmsReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.retry();
	}
}
