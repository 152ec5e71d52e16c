/*
 * Builds an Action from an event name and up to 50 string parameters, then queues an EventSaveTask
 * to store it. It queues only when a context is given and AgentManager reports the agent started.
 * An empty name is ignored, and any error drops the event silently.
 */
package com.zendarel.uem.statistics.event;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.comm.AgentManager;
import com.zendarel.uem.statistics.event.bean.Action;
import com.zendarel.uem.statistics.event.bean.ActionData;
import com.zendarel.uem.task.TaskQueue;

import java.util.Iterator;
import java.util.Map;

public final class EventAction {

	private static final int MAX_PARAM_COUNT = 50;

	/**
	 * 存储事件
	 *             
	 * @param key
	 *            事件名
	 * @param ctx
	 *            上下文
	 *             
	 */
	public static void onEvent(String key, Context ctx) {
		onEvent(key, null, ctx);
	}

	/**
	 * 存储事件
	 * 
	 * @param key
	 *            事件名
	 * @param param
	 *            事件参数
	 * @param ctx
	 *            上下文
	 */
	public static void onEvent(String key, Map param, Context ctx) {

		if (!TextUtils.isEmpty(key)) {

			try {
				Action action = new Action(key);

				// Parameters are taken in the map's iteration order, so when there are more than
				// 50, which ones are kept depends on the map type.
				if (param != null && param.size() > 0) {

					Iterator iterator = param.keySet().iterator();

					int count = 0;

					while (iterator.hasNext()) {
						String paKey = (String) iterator.next();
						count++;
						// Values are cast to String, so a non-String value throws and the outer
						// catch drops the whole event.
						ActionData data = new ActionData(paKey, (String) param.get(paKey));
						action.addActionData(data);

						// 最多存放 MAX_PARAM_COUNT 个自定义参数
						if (count >= MAX_PARAM_COUNT) {
							break;
						}
					}
				}

				if (ctx != null && AgentManager.getInstance().isStarted()) {
					EventSaveTask saveTask = new EventSaveTask(ctx, action);
					TaskQueue.getInstance().enqueue(saveTask);
				}
			} catch (Exception e) {
			}
		}
	}

}
