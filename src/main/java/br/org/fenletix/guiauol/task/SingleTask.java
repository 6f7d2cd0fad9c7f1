package br.org.fenletix.guiauol.task;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A short single task to be executed by a {@link SingleTaskExecutor}.
 * Tasks are ordered by creation: a task with a lower id is older than a task with a higher id.
 */
public abstract class SingleTask implements Runnable, Comparable<SingleTask> {
	/**
	 * Shared by all tasks, so ids are unique across every executor in the process.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger(0);

	/**
	 * The id is taken at construction, not at submission, so order follows creation even if tasks
	 * are queued out of order.
	 */
	private final int mId = COUNTER.getAndIncrement();

	private final AtomicBoolean mCancelled = new AtomicBoolean(false);

	public final int getId() {
		return mId;
	}

	/**
	 * Package-private so that only the executor can mark a task as cancelled.
	 */
	final void setCancelled(boolean cancelled) {
		mCancelled.set(cancelled);
	}

	/**
	 * Returns a boolean value indicating whether the task has been cancelled or not.
	 *
	 * A task is cancelled by the executor when:
	 * <ul>
	 * <li>The executor uses the CancelOlderTasks policy and there is another task in the queue.</li>
	 * <li>The executor uses the CancelNewerTasks policy and there is a task in the queue that was
	 * created before this task.</li>
	 * </ul>
	 *
	 * This method is thread safe.
	 *
	 * @return whether the task was cancelled or not.
	 */
	public final boolean isCancelled() {
		return mCancelled.get();
	}

	@Override
	public final int compareTo(SingleTask another) {
		if(another == null) {
			throw new IllegalArgumentException("Could not compare to a null object.");
		}

		// A lower id sorts first, so the executor's priority queue hands out the oldest task
		// first.
		return mId - another.mId;
	}

	/**
	 * Called on the executor thread before executing the task.
	 */
	public abstract void onPreExecute();

	/**
	 * Called on the executor thread when the task execution has finished without errors.
	 */
	public abstract void onPostExecute();

	/**
	 * Called on the executor thread when an error occurred when executing the task.
	 */
	public abstract void onError(Exception e);

	/**
	 * Called on the executor thread when the task was cancelled.
	 */
	public abstract void onCancel();

}
