/*
 * An immutable record of one storage volume: its path, whether it is internal or read-only, and
 * its display number, all set once at construction.
 */
package com.calnolor.video.utils;

/** One storage volume found by StorageUtils.getStorageList. */
public class StorageInfo {
	public final String path;
	public final boolean internal;
	public final boolean readonly;
	public final int displayNumber;

	public StorageInfo(String path, boolean internal, boolean readonly, int displayNumber) {
		this.path = path;
		this.internal = internal;
		this.readonly = readonly;
		this.displayNumber = displayNumber;
	}
}
