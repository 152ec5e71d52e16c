package com.calnolor.video.utils;

import com.calnolor.video.Util;

/**
 * Wrapper over the box's Dolby audio processing. The Dolby processing itself is a host service
 * that is not present here: the wrapper keeps whether it was created and released.
 */
public class DolbyUtils {
	private static DolbyUtils instance;
	private boolean created = false;

	public static synchronized DolbyUtils getInstance() {
		if (instance == null) {
			instance = new DolbyUtils();
		}
		return instance;
	}

	public void createDolbyAudioProcessing() {
		created = true;
		Util.Trace("Dolby audio processing created");
	}

	public void releaseDolbyAudioProcessing() {
		if (created) {
			created = false;
			Util.Trace("Dolby audio processing released");
		}
	}
}
