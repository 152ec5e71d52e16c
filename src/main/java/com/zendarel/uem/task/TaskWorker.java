/*
 * One thread takes tasks from its owning queue, blocking while it is empty, runs each, then clears
 * its context; exceptions are swallowed so the loop keeps going.
 */
package com.zendarel.uem.task;

import java.util.concurrent.atomic.AtomicBoolean;

/** 循环处理消息队列的worker*/
final class TaskWorker extends Thread{

	/**所属队列*/
	private TaskQueue owner;

	/**运行标记*/
	private AtomicBoolean running = new AtomicBoolean(false);

	public TaskWorker(TaskQueue taskQueue) {
		super();
		this.owner = taskQueue;

	}

	/**设置运行标记*/
	protected final void markRunning(){
		this.running.set(true);
	}

	@Override
	public final void run() {
		Task task;
		while (this.running.get()) {
			try {
				task = (Task)owner.taskQueue.take();
				if (task != null) {
					task.execute();
					task.releaseContext();
				}
			} catch (Exception e) {
			}
		}
	}
}
