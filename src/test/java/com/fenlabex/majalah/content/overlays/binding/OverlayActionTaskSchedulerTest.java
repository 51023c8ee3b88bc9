/*
 * Tests OverlayActionTaskScheduler with an executor that only records the runnables it is handed,
 * so each test decides when a started task runs. The helper schedules tasks written as "name id
 * EVENT", and each task appends its name to _ran when its body runs. The tests cover the
 * concurrency limit, the order of the queue, and cancellation by id and event type, by id alone,
 * and of all tasks.
 */
package com.fenlabex.majalah.content.overlays.binding;

import static org.junit.Assert.assertEquals;

import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayActionTaskSchedulerTest {
	/** The tasks handed to the executor, run when the test says. */
	private final List<Runnable> _started = new ArrayList<Runnable>();
	/**
	 * Names of the tasks whose bodies actually ran, in the order they ran.
	 */
	private final List<String> _ran = new ArrayList<String>();

	/**
	 * A scheduler with the tasks "name id EVENT" scheduled in order.
	 */
	private OverlayActionTaskScheduler scheduler(int limit, String... tasks) {
		OverlayActionTaskScheduler scheduler = new OverlayActionTaskScheduler(new Executor() {
			@Override
			public void execute(Runnable command) {
				_started.add(command);
			}
		}, limit);
		for (final String task : tasks) {
			// parts[1] is the overlay id, and parts[2] must be the name of a Type constant or
			// valueOf throws.
			final String[] parts = task.split(" ");
			scheduler.schedule(new Runnable() {
				@Override
				public void run() {
					_ran.add(parts[0]);
				}
			}, parts[1], Type.valueOf(parts[2]));
		}
		return scheduler;
	}

	@Test
	public void runsAtMostItsLimitAndStartsQueuedTasksInOrderAsSlotsFree() {
		// With a limit of 2, a and b are handed to the executor while c and d wait in the queue.
		scheduler(2, "a x TAP", "b y TAP", "c z TAP", "d z END");
		assertEquals(2, _started.size());

		// When b ends, its slot is freed and c is handed over at once.
		_started.get(1).run();
		assertEquals(3, _started.size());
		_started.get(2).run();
		_started.get(0).run();
		_started.get(3).run();
		assertEquals("[b, c, a, d]", _ran.toString());
	}

	@Test
	public void cancelsByIdAndEventTypeByIdAndAll() {
		OverlayActionTaskScheduler scheduler = scheduler(1, "running x TAP", "queuedPlay x PLAY", "queued y TAP",
				"queuedTap x TAP", "queued z TAP");
		// Removes only x's queued PLAY task; x's running task and its queued TAP task stay.
		scheduler.cancelTasksByIdAndEventType("x", Type.PLAY);
		// the running task of x goes and its slot passes to y
		scheduler.cancelTasksById("x");
		assertEquals(2, _started.size());
		// Every runnable handed over before this call is run below but adds nothing, so cancelled
		// tasks skip their bodies even when the executor runs them.
		scheduler.cancelAll();
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				_ran.add("after");
			}
		}, "x", Type.TAP);

		for (Runnable task : _started) {
			task.run();
		}
		assertEquals("[after]", _ran.toString());
	}

	@Test
	public void cancellingOneOfSeveralRunningTasksStartsTheNextQueued() {
		OverlayActionTaskScheduler scheduler = scheduler(2, "a x TAP", "b y TAP", "c z TAP", "d w TAP", "e v TAP");
		// Cancelling running a starts c, and cancelling running b starts d, so four runnables have
		// been handed over.
		scheduler.cancelTasksByIdAndEventType("x", Type.TAP);
		scheduler.cancelTasksById("y");
		assertEquals(4, _started.size());
		// the tasks that end start the queued one
		for (int i = 0; i < _started.size(); i++) {
			_started.get(i).run();
		}
		assertEquals("[c, d, e]", _ran.toString());
	}
}
