/*
 * A single shared queue of up to 12 tasks, drained by one TaskWorker thread created on the first
 * enqueue.
 */
package com.zendarel.uem.task;

import java.util.concurrent.ArrayBlockingQueue;

public final class TaskQueue {
	ArrayBlockingQueue taskQueue;
	private TaskWorker worker;
	private static volatile TaskQueue instance;
	private TaskQueue() {
		taskQueue = new ArrayBlockingQueue<Task>(12);
	}
	public static TaskQueue getInstance() {
		if (instance == null) {
			synchronized (TaskQueue.class) {
				if (instance == null) {
					instance = new TaskQueue();
				}
			}
		}
		return instance;
	}
	public final synchronized void enqueue(Task task) {
		if (taskQueue != null) {
			try {
				// With more than 10 tasks waiting, all are dropped before the new one is added.
				// This keeps the queue below its capacity of 12, so put does not wait.
				if (taskQueue.size() > 10) {
					taskQueue.clear();
				}
				taskQueue.put(task);
			} catch (InterruptedException e) {
				taskQueue.clear();
			}
			if (worker == null) {
				worker = new TaskWorker(this);
				worker.markRunning();
				worker.start();
			}
		}
	}
	
}
