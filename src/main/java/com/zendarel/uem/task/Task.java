/*
 * Base class for work run by TaskWorker. The worker calls execute and then releaseContext, so the
 * optional context is not held after the run.
 */
package com.zendarel.uem.task;

import android.content.Context;

/**任务定义对象*/
public abstract class Task {

	private Context context;

	public Task() {
		super();
	}
	public Task(Context context) {
		super();
		this.context = context;
	}
	public abstract void execute();

	protected final Context getContext() {
		return context;
	}

	public final void releaseContext(){
		this.context = null;
	}
}
