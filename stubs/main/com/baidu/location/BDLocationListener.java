/*
 * STAND-IN for the Baidu location SDK (not to be had from Maven Central): the listener that
 * receives a fix from LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
