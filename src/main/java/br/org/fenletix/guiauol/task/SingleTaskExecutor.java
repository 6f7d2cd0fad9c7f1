/*
 * Runs SingleTask objects one at a time on a worker thread that it starts on demand. That thread
 * ends when the queue is empty. runTask queues a task and makes sure a worker is alive. The worker
 * polls the oldest task, then asks canRun, according to the policy, before onPreExecute, before
 * run and before onPostExecute. A task that fails any of these checks gets onCancel instead. All
 * access to the queue and to the worker reference goes through mTasksLock.
 */
package br.org.fenletix.guiauol.task;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;

public class SingleTaskExecutor {

	/**
	 * Ordered never cancels anything, while the other two policies decide whether the oldest or
	 * the newest queued work survives.
	 */
	public static enum ExecutionPolicy {
		CancelOlderTasks,
		CancelNewerTasks,
		Ordered
	}

	private final ExecutionPolicy mExecutionPolicy;
	private final Queue<SingleTask> mTasks;
	private final Object mTasksLock;

	private Thread mTaskExecutorThread;

	public SingleTaskExecutor(ExecutionPolicy executionPolicy) {
		mExecutionPolicy = executionPolicy;
		// The queue orders tasks by SingleTask.compareTo, so the lowest id, the oldest task, is
		// polled first.
		mTasks = new PriorityQueue<>();
		mTasksLock = new Object();
	}

	public void runTask(SingleTask task) {
		if(task != null) {
			synchronized (mTasksLock) {
				mTasks.add(task);
				// Called under the lock so that a worker deciding to stop in hasTasks cannot race
				// with this addition.
				runTasks();
			}
		}
	}

	private void runTasks() {
		if(mTaskExecutorThread == null || !mTaskExecutorThread.isAlive()) {
			// There is no task thread to execute the tasks.
			mTaskExecutorThread = new Thread(new TaskExecutor());
			mTaskExecutorThread.start();
		}
	}

	private class TaskExecutor implements Runnable {
		@Override
		public void run() {
			while(hasTasks()) {
				// If doesn't have tasks, finish the thread.
				// Exceptions thrown by the task are reported through onError, without cancelling it.

				SingleTask task = getTask();
				if(task != null) {
					if(canRun(task)) {
						task.onPreExecute();
						boolean canRun = canRun(task);
						if(canRun) {
							try {
								task.run();
								if(canRun(task)) {
									task.onPostExecute();
								} else {
									task.setCancelled(true);
									task.onCancel();
								}
							} catch(Exception e) {
								// Exceptions from run or onPostExecute go to onError, and the task
								// is not marked cancelled.
								task.onError(e);
							}
						} else {
							task.setCancelled(true);
							task.onCancel();
						}
					} else {
						task.setCancelled(true);
						task.onCancel();
					}
				}
			}
		}

		private SingleTask getTask() {
			synchronized (mTasksLock) {
				return mTasks.poll();
			}
		}

		/**
		 * Under CancelOlderTasks a task runs only while the queue is empty. For example, if tasks
		 * 5 and 6 are queued, 5 is polled, sees 6 waiting and is cancelled, and then 6 runs. Under
		 * CancelNewerTasks a task is cancelled if any queued task has a lower id.
		 */
		private boolean canRun(SingleTask task) {
			boolean canRun = true;
			synchronized (mTasksLock) {
				if(mExecutionPolicy == ExecutionPolicy.CancelOlderTasks) {
					canRun = mTasks.isEmpty();
				} else if(mExecutionPolicy == ExecutionPolicy.CancelNewerTasks) {
					Iterator<SingleTask> iterator = mTasks.iterator();
					while(iterator.hasNext()) {
						SingleTask st = iterator.next();
						if(st.getId() < task.getId()) {
							canRun = false;
							break;
						}
					}
				}
			}

			return canRun;
		}

		private boolean hasTasks() {
			synchronized (mTasksLock) {
				boolean hasTasks = !mTasks.isEmpty();
				// The worker clears its own reference in the same locked step that finds the queue
				// empty, so a later runTask starts a fresh thread.
				if(!hasTasks && mTaskExecutorThread == Thread.currentThread()) {
					mTaskExecutorThread = null;
				}
				return hasTasks;
			}
		}
	}

}
