/*
 * Task that corrects the given login type to match the account string's format and stores the
 * result as the single type 808 account row. It then sends the account broadcast through
 * AccountHelper. Nothing happens unless the agent is started, and errors are swallowed.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.comm.AgentManager;
import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.task.Task;

final class AccountTask extends Task {

	private ULoginType loginType;
	private String account;

	private String sdkVersion;

	AccountTask(Context c, ULoginType loginType, String account,
			String sdkVersion) {
		super(c);
		this.loginType = loginType;
		this.account = account;
		this.sdkVersion = sdkVersion;
	}

	@Override
	public final void execute() {
		try {

			if (AgentManager.getInstance().isStarted()) {

				// The account's own format wins over the given type, with phone checked before
				// email. For example, EMAIL given with a phone-like account becomes PHONE in the
				// first branch. PHONE given with an account that is neither phone nor email
				// becomes USER_NAME. Any type that already matches, or USER_NAME with a plain
				// name, is kept.
				ULoginType checkedType = null;

				// 验证登录类型
				if (loginType != ULoginType.PHONE
						&& UemDataStore.isPhoneNumber(account)) {
					checkedType = ULoginType.PHONE;
				} else if (loginType != ULoginType.EMAIL
						&& UemDataStore.isEmail(account)) {
					checkedType = ULoginType.EMAIL;
				} else if (loginType == ULoginType.PHONE
						&& !UemDataStore.isPhoneNumber(account)) {

					if (UemDataStore.isEmail(account)) {
						checkedType = ULoginType.EMAIL;
					} else {
						checkedType = ULoginType.USER_NAME;
					}
				} else if (loginType == ULoginType.EMAIL
						&& !UemDataStore.isEmail(account)) {

					if (UemDataStore.isPhoneNumber(account)) {
						checkedType = ULoginType.PHONE;
					} else {
						checkedType = ULoginType.USER_NAME;
					}

				} else {
					checkedType = loginType;
				}

				AccountInfo info = new AccountInfo(account, checkedType, sdkVersion);

				// 只能存在一条信息
				UemDataStore.getInstance(getContext()).deleteByType(
						808);

				// The old row is already deleted, so JSON of 10 characters or fewer, once trimmed,
				// leaves no account stored. The broadcast below is sent either way.
				if (info.toJson().trim().length() > 10) {
					UemDataStore.getInstance(getContext()).insert(
							808,
							info.toJson());
				}
				AccountHelper.sendAccountBroadcast(getContext());
			}
		} catch (Exception e) {
		}
	}
}
