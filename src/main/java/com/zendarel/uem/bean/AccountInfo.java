/*
 * Holds the signed-in account, its login type and SDK version, and renders them as the JSON text
 * stored as the single 808 record.
 */
package com.zendarel.uem.bean;

import android.text.TextUtils;

import com.zendarel.uem.statistics.other.ULoginType;

import org.json.JSONObject;

/** The signed-in account; stored as the one 808 record. */
public final class AccountInfo {

	private String account;
	private ULoginType type;
	private String sdkVersion;

	public AccountInfo(String account, ULoginType type, String sdkVersion) {
		this.account = account;
		this.type = type;
		this.sdkVersion = sdkVersion;
	}

	public final boolean isValid() {
		// Valid needs a non-empty account and a type. The SDK version may be null.
		return !TextUtils.isEmpty(account) && type != null;
	}

	public final String getAccount() {
		return account;
	}

	public final ULoginType getType() {
		return type;
	}

	public final String getSdkVersion() {
		return sdkVersion;
	}

	/** The keys AccountHelper.getAccountInfo reads back; "" when the account is not valid. */
	public final String toJson() {
		// An invalid account gives "", so callers can tell that nothing is worth storing.
		if (!isValid()) {
			return "";
		}
		try {
			JSONObject job = new JSONObject();
			job.put("UAC", account);
			// The login type is stored as its number, so EMAIL is written as 2.
			job.put("UACTP", type.getValue());
			// A null version is written as "" so the key is always present.
			job.put("TSDKV", sdkVersion == null ? "" : sdkVersion);
			return job.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
