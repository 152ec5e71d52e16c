/*
 * STAND-IN for the engine's native half of PermissionManager.nativeSendPermissionResult (a JNI
 * method of the Venus engine library). Robolectric hosts the app here: this shadow, named in
 * robolectric.properties, routes the native call to the engine stand-in VenusActivity, which
 * records it as "permission <code> <msg>".
 */
package com.calnolor.video;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PermissionManager.class)
public class ShadowPermissionManager {

	@Implementation
	protected static void nativeSendPermissionResult(int rspCode, String result) {
		VenusActivity.getInstance().nativeSendPermissionResult(rspCode, result);
	}
}
