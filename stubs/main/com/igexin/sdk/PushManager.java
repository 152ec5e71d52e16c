/*
 * STAND-IN for the Getui push SDK's PushManager (the SDK and its push service are not to be had).
 * It keeps what the app sets, as the push service would: the aliases bound to this device and the
 * tags set on it. The push servers are not contacted.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	/** setTag result codes, as the SDK answers them. */
	public static final int SETTAG_SUCCESS = 0;
	public static final int SETTAG_ERROR_NULL = 20006;

	private static final PushManager instance = new PushManager();

	private final Set<String> aliases = new LinkedHashSet<String>();
	private final List<String> tags = new ArrayList<String>();
	private String tagSn;

	public static PushManager getInstance() {
		return instance;
	}

	/** The push service runs in the process here: there is nothing to start. */
	public synchronized void initialize(Context context) {
	}

	/** true when the alias is bound to this device. */
	public synchronized boolean bindAlias(Context context, String alias) {
		if (alias == null || alias.length() == 0) {
			return false;
		}
		aliases.add(alias);
		return true;
	}

	/**
	 * isSelf unbinds the alias from this device only, otherwise from every device bound to it;
	 * this device is the only one the stand-in knows. false when the alias is not bound.
	 */
	public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
		return aliases.remove(alias);
	}

	/** Replaces the device's tags; sn is the caller's serial number for this request. */
	public synchronized int setTag(Context context, Tag[] tagParam, String sn) {
		if (tagParam == null || tagParam.length == 0) {
			return SETTAG_ERROR_NULL;
		}
		tags.clear();
		for (Tag tag : tagParam) {
			tags.add(tag.getName());
		}
		tagSn = sn;
		return SETTAG_SUCCESS;
	}

	// What the push service holds for this device (read by tests).
	public synchronized Set<String> getAliases() {
		return new LinkedHashSet<String>(aliases);
	}

	public synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}

	public synchronized String getTagSn() {
		return tagSn;
	}
}
