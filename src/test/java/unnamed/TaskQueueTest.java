/*
 * Tests TaskQueue with a subclass whose work blocks on a latch, so the one running slot stays
 * taken and later tasks must wait. The pool test uses the shared ThreadPoolManager and restores
 * its task limit. The listener test waits through TestSdk.idleUntil.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eltavo.pay.sdk.TestSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task queue and thread pool that init's app-info load runs on, and the listener task.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	/**
	 * Every task blocks until release is counted down.
	 */
	private static class BlockingQueue extends TaskQueue {
		final CountDownLatch release = new CountDownLatch(1);

		BlockingQueue(int maxRunning) {
			super(maxRunning);
		}

		@Override
		public Object doInBackground(Object... args) {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return null;
		}
	}

	@Test
	public void tagLookupsSkipUntaggedDelayedTasksAndFindWaitingOnes() throws Exception {
		BlockingQueue queue = new BlockingQueue(1);
		// hasTask("b") must pass over this untagged task, delayed by a minute, and find nothing.
		queue.postDelayedDefault(60000);
		assertFalse(queue.hasTask("b"));
		queue.postTask("a");
		queue.postTask("b", "x");
		assertTrue(queue.containsWaiting("b"));
		// Frees the worker left blocked in doInBackground.
		queue.cancelAll();
		queue.release.countDown();
	}

	@Test
	public void fullPoolHandsATaskToAnIdleWorker() throws Exception {
		ThreadPoolManager pool = ThreadPoolManager.getInstance();
		SimpleTaskCallback quick = new SimpleTaskCallback() {
			@Override
			public Object execute(Object... params) {
				return null;
			}
		};
		final Worker worker = pool.execute(null, quick);
		// Once the first worker is idle and ready, a second execute under a limit of 1 is expected
		// to return a worker, not null.
		TestSdk.idleUntil(() -> worker.getTask() == null && worker.getWorkerState() == ThreadPoolManager.STATE_READY);
		pool.setMaxTasks(1);
		try {
			assertNotNull(pool.execute(null, quick));
		} finally {
			// The pool is shared across tests, so the limit goes back to 0.
			pool.setMaxTasks(0);
		}
	}

	@Test
	public void listenerTaskRunsWithoutArguments() throws Exception {
		final List<String> seen = new ArrayList<String>();
		new ListenerTask(new TaskListener() {
			public void onStart() { seen.add("start"); }
			public void onBackground() { seen.add("background"); }
			public void onFinish() { seen.add("finish"); }
		}).execute();
		TestSdk.idleUntil(() -> seen.contains("finish"));
		assertEquals("[start, background, finish]", seen.toString());
	}
}
