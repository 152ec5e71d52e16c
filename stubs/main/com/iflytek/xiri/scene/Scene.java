/*
 * STAND-IN for the voice assistant SDK's Scene. The assistant is another app on the TV that sends
 * the recognised command to the app; here a broadcast of ACTION_EXECUTE carries it, and the scene
 * hands it to its listener as the assistant would.
 */
package com.iflytek.xiri.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class Scene {
	public static final String ACTION_EXECUTE = "com.iflytek.xiri.scene.EXECUTE";
	private final Context context;
	private BroadcastReceiver receiver;

	public Scene(Context context) {
		this.context = context;
	}

	public void init(final ISceneListener listener) {
		release();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				listener.onQuery();
				listener.onExecute(intent);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ACTION_EXECUTE));
	}

	public void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
