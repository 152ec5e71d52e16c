/*
 * Handles HDMI plug and tag-removed broadcasts. HDMI changes are stored in Nfc, where getHdmiState
 * uses them as its fallback, and are reported as event 41. Tag removals matter only in reader
 * model, where every second removal returns the device to card model and gives tag polling back to
 * LoyaltyCardReader through reader mode.
 */
package com.calnolor.video.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnolor.video.VenusActivity;

public class NfcReceiver extends BroadcastReceiver {
	private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
	private static final String EXTRA_HDMI_PLUGGED_STATE = "state";
	private static final String ACTION_TAG_REMOVED = "android.intent.action.TAG_REMOVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(Nfc.TAG,"onReceiver");
		// Both guards drop the broadcast without logging a reason.
		if (intent == null)
			return;
		
		LogUtil.i(Nfc.TAG,"intent is " + intent.toString());
		final String action = intent.getAction();
		if (action == null)
			return;
		
		if (ACTION_HDMI_PLUGGED.equals(action)) {
			// The platform sends state as a boolean; a missing state is ignored.
			// Connect sends action 31 and disconnect sends action 30.
			if (!intent.hasExtra(EXTRA_HDMI_PLUGGED_STATE))
				return;
			boolean state = intent.getBooleanExtra(EXTRA_HDMI_PLUGGED_STATE, false);
			
			if (state) {
				Nfc.setDevHdmiState(Nfc.DEV_HDMI_CONNECT);
				String str = String.format("{\"action\":\"%s\",\"desc\":\"%s\"}","31","hdmi connected");
				VenusActivity.getInstance().nativesendeventstring(41, str);
			} else {
				Nfc.setDevHdmiState(Nfc.DEV_HDMI_DISCONNECT);
				String str = String.format("{\"action\":\"%s\",\"desc\":\"%s\"}","30","hdmi disconnected");
				VenusActivity.getInstance().nativesendeventstring(41, str);
			}
		} else if (ACTION_TAG_REMOVED.equals(action)) {
			LogUtil.i(Nfc.TAG,"ACTION_TAG_REMOVED");
			int model = Nfc.getModel();
			// The counter advances only in reader model: a count of 1 does nothing, and a count of
			// 2 switches the model. The counter is not reset on switching, so its parity carries
			// into the next reader session.
			if (model == Nfc.NFC_MODEL_READER) {
				Nfc.COUNT_TAG_REMOVED ++;
				if ((Nfc.COUNT_TAG_REMOVED % 2) == 0) {
					LogUtil.i(Nfc.TAG,"Ntag Card Removed!");
					Nfc.setModel(Nfc.NFC_MODEL_CARD);
					// Needs Nfc.init to have run so the reader callback passed here is not null.
					if (Nfc.getNfcAdapter() != null)
						Nfc.getNfcAdapter().enableReaderMode(VenusActivity.appActivity,
														   Nfc.mLoyaltyCardReader, 
														   Nfc.READER_FLAGS, 
														   null);
				}
			} else {
				LogUtil.i(Nfc.TAG,"HCE Card Removed!");
			}
		}
	}
}
