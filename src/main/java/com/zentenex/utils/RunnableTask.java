/*
 * Chains delayed Runnables: play posts this task on a shared Handler after delayTime milliseconds,
 * and when the task has run it plays the next task. Each delay therefore counts from the previous
 * task, so the delays add up along the chain. The Handler binds to the Looper of the thread that
 * first loads the class.
 */
package com.zentenex.utils;

import android.os.Handler;

public class RunnableTask {
	private static Handler handler = new Handler();
	/** task */
	private Runnable task;
	/** delay before the task runs */
	private long delayTime;
	/** next task */
	private RunnableTask nextTask;
	
	public RunnableTask(Runnable task, long delayTime, RunnableTask nextTask) {
		super();
		this.task = task;
		this.delayTime = delayTime;
		this.nextTask = nextTask;
	}
	public void play() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// task and nextTask are read here when the post runs, so setters called after play
				// still affect the chain.
				task.run();
				if(nextTask != null) {
					nextTask.play();
				}
			}
		}, delayTime);
	}
	public RunnableTask getNextTask() {
		return nextTask;
	}
	public void setNextTask(RunnableTask nextTask) {
		this.nextTask = nextTask;
	}
	public Runnable getTask() {
		return task;
	}
	public void setTask(Runnable task) {
		this.task = task;
	}
	/** 
	 * @return delay before the task runs */
	public long getDelayTime() {
		return delayTime;
	}
	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}
	
}
