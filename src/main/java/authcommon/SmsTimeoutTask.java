/*
 * Runs when the five-second SMS timeout expires: it releases the owner's receiver and timer, then
 * reports 102208 if a listener is set.
 */
package authcommon;

import android.os.Bundle;

import com.cmcc.util.LogUtil;

import java.util.TimerTask;

final class SmsTimeoutTask extends TimerTask {
	private SmsAuthRequest owner;

	SmsTimeoutTask(SmsAuthRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
			LogUtil.debug("send sms timeout");
			owner.release();

			if (owner.requestCallback != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("resultCode", 102208);
				owner.requestCallback.onResult(bundle);
			}

	}
}
