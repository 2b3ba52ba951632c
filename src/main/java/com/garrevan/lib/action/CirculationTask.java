package com.garrevan.lib.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环任务调度：每 10 毫秒推进一次所有 TaskAction（TaskAction 的 interval 以此为单位）。
 */
public class CirculationTask {

	private static final long TICK = 10;

	private static CirculationTask instance;

	private final List<TaskAction> tasks = new ArrayList<TaskAction>();

	private Timer timer = null;

	public static synchronized CirculationTask instance() {
		if (instance == null) {
			instance = new CirculationTask();
		}
		return instance;
	}

	public synchronized boolean isTaskExists(String name) {
		for (TaskAction task : tasks) {
			if (name != null && name.equals(task.getName())) {
				return true;
			}
		}
		return false;
	}

	public synchronized void addTask(TaskAction task) {
		tasks.add(task);
		if (timer == null) {
			timer = new Timer("CirculationTask");
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					for (TaskAction task : snapshot()) {
						task.doAction();
					}
				}
			}, 0, TICK);
		}
	}

	public synchronized void removeTask(TaskAction task) {
		tasks.remove(task);
		if (tasks.isEmpty() && timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private synchronized List<TaskAction> snapshot() {
		return new ArrayList<TaskAction>(tasks);
	}
}
