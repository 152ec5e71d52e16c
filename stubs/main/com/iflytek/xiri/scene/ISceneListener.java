/* STAND-IN for the voice assistant SDK's scene listener (the assistant is another app on the TV). */
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {
	String onQuery();

	void onExecute(Intent intent);
}
