/* STAND-IN for the voice assistant SDK's Feedback: it logs what the assistant would say back. */
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Feedback {
	public Feedback(Context context) {
	}

	public void begin(Intent intent) {
		Log.i("XiriFeedback", "begin " + intent);
	}

	public void feedback(String text, int type) {
		Log.i("XiriFeedback", type + " " + text);
	}
}
