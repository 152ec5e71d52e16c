/*
 * Reads stored event rows of type 404, the type EventSaveTask writes, from UemDataStore. getEvents
 * is static, so it needs no instance from the singleton accessor.
 */
package com.zendarel.uem.statistics.event;

import android.content.Context;

import com.zendarel.uem.storage.UemDataStore;

import java.util.List;

public final class EventCache {

	private static EventCache instance = null;

	private EventCache() {
	}

	/**
	 * 单例获取
	 *             
	 */
	public static EventCache getInstance() {

		if (instance == null) {
			synchronized (EventCache.class) {

				if (instance == null) {
					instance = new EventCache();
				}
			}
		}
		return instance;
	}

	public static List getEvents(Context c) {
		if(c== null){
			// A null context gives null, not an empty list.
			return null;
		}
		return UemDataStore.getInstance(c).queryData(
				404);
	}

}
