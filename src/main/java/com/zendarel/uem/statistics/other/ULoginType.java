/*
 * Maps login types to and from the numbers 1 to 3 used in the stored account record.
 */
package com.zendarel.uem.statistics.other;

/** 登录账号类型 */
public enum ULoginType {
	PHONE(1), EMAIL(2), USER_NAME(3);

	private final int value;

	ULoginType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** null for an unknown value. */
	public static ULoginType getType(int value) {
		// Searches linearly: getType(2) gives EMAIL, and getType(0) gives null.
		for (ULoginType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
