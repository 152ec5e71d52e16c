/*
 * Task queued by EventAction that, when run, inserts the action's JSON into UemDataStore as a type
 * 404 row, the type EventCache.getEvents reads back.
 */
package com.zendarel.uem.statistics.event;

import android.content.Context;

import com.zendarel.uem.statistics.event.bean.Action;
import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.task.Task;

final class EventSaveTask extends Task {
	private Context context;
	private Action action;

	EventSaveTask(Context c, Action action) {
		super();
		this.context = c;
		this.action = action;
	}

	@Override
	public final void execute() {
		UemDataStore.getInstance(context).insert(
				404, action.toJson());
	}
}
