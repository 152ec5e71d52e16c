/*
 * Forwards string actions to the com.igexin PushManager: execute picks a branch by action name,
 * reads positional string arguments from the JSONArray and returns a LuaResult. Alias calls report
 * "0" on success and "1" on failure, and setTag returns the SDK's value as text.
 * setNotificationEnable only changes a static flag that getShowNotifyState exposes. isSynch marks
 * every action asynchronous.
 */
package com.calnolor.video.luatojavaimplement;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONArray;

/**
 * 个推
 * 
 */
public class GetuiObserver extends LuaContent {

	private static GetuiObserver instance = null; // 当前对象

	// actions with execute
	private static final String ACTION_BINDALIAS = "bindAlias";
	private static final String ACTION_UNBINDALIAS = "unBindAlias";
	private static final String ACTION_SETNOTIFICATIONENABLE = "setNotificationEnable";
	private static final String ACTION_SETTAG = "setTag";

	// 通知显示，默认显示
	private static boolean isNotificationEnable = true;

	/**
	 * 单例对象
	 */
	public static GetuiObserver getInstance() {
		if (instance == null) {
			instance = new GetuiObserver();
		}
		return instance;
	}

	/**
	 * JS接口
	 */
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {

		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";

		Util.Trace("[GetuiObserver]..." + "action =" + action + "...args="
				+ args.toString() + "...callbackId==" + callbackId);

		try {
			// Index 0 is the alias; optString turns a missing argument into an empty string
			// instead of throwing.
			if (action.equals(ACTION_BINDALIAS)) {
				boolean bindAliasSuc = PushManager.getInstance().bindAlias(
						MyApplication.getInstance(), args.optString(0));

				if (bindAliasSuc) {
					result = "0";
				} else {
					result = "1";
				}
			} else if (action.equals(ACTION_UNBINDALIAS)) {
				// isSelf is true only for the exact string "1"; anything else, including a missing
				// argument, gives false.
				boolean isSelf = args.optString(1).equals("1") ? true : false;

				boolean unBindAliasSuc = PushManager.getInstance().unBindAlias(
						MyApplication.getInstance(), args.optString(0), isSelf);

				if (unBindAliasSuc) {
					result = "0";
				} else {
					result = "1";
				}

			} else if (action.equals(ACTION_SETNOTIFICATIONENABLE)) {
				// Nothing is sent to the SDK here, and result stays empty. The flag lasts for the
				// life of the process.
				isNotificationEnable = args.optString(0).equals("1") ? true
						: false;
			} else if (action.equals(ACTION_SETTAG)) {
				result = setTag(args.optString(0), args.optString(1));
			} else {
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}
		} catch (Exception e) {
			// Any exception in the branches, including one thrown by the SDK, is reported as
			// JSON_EXCEPTION.
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}

		return new LuaResult(status, result);
	}

	/**
	 * 设置标签功能<p>
	 * tagData 多个标签以","分割<p>
	 * sn为发送指令主键，接口返回，为用户自己记录<p>
	 */
	private String setTag(String tagData, String sn) {
		// The comma is matched literally and trailing empty pieces are dropped: "a,b," gives two
		// tags, while "a,,b" gives three with an empty middle name.
		String[] tags = tagData.split(",");
		Tag[] tagParam = new Tag[tags.length];
		for (int i = 0; i < tagParam.length; i++) {
			Tag tag = new Tag();
			tag.setName(tags[i]);
			tagParam[i] = tag;
		}
		return "" + PushManager.getInstance().setTag(MyApplication.getInstance(), tagParam, sn);
	}

	/**
	 * JS方法是否同步调用
	 */
	@Override
	public boolean isSynch(String action) {
		return false;// 异步
	}

	/**
	 * Read by other code; stays true until setNotificationEnable passes anything other than "1".
	 */
	public static boolean getShowNotifyState() {
		return isNotificationEnable;
	}

}
