/*
 * Exercises Operation's lifecycle through TestOperation, which fails with queued throwables and
 * records its owner's state-changing operation while working. The tests check the order of the
 * work-done and removed signals against the manager's list, and that the owner is cleared
 * afterwards. They also cover the error on a second completion, and how terminal and temporary
 * failures differ, including a reloaded FAILED state turning into PAUSED and resuming. Each
 * operation must be added to the manager before start is called.
 */
package com.fenlabex.majalah.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlabex.majalah.ViewerException;
import com.fenlabex.majalah.ViewerExceptionCode;
import com.fenlabex.majalah.library.operation.exceptions.OperationException;
import com.fenlabex.majalah.model.OperationOwner;
import com.fenlabex.majalah.signal.Signal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {

	/**
	 * Fails with the given throwables in turn, then succeeds; records its owner's operation.
	 */
	static class TestOperation extends Operation<Void> {
		/**
		 * Each doWork call takes the next throwable in order; an empty list means the run
		 * succeeds.
		 */
		final List<Throwable> _failures = new ArrayList<Throwable>();
		final OperationOwner<String> _owner = new OperationOwner<String>() {
		};
		/**
		 * Set only inside doWork, so it stays null when the work never ran.
		 */
		Object _ownerOperationWhileWorking;

		TestOperation(OperationManager operationManager) {
			super(true);
			// Sets the manager without registering; tests call manager.add themselves before
			// start.
			_operationManager = operationManager;
			setOwner(_owner);
		}

		@Override
		protected void doWork() throws Throwable {
			_ownerOperationWhileWorking = _owner.getCurrentStateChangingOperation();
			if (!_failures.isEmpty()) {
				// remove(0) consumes the failure, so a later run of the same instance gets the
				// next one or succeeds.
				throw _failures.remove(0);
			}
		}
	}

	@Test
	public void completionSetsTheStateSignalsAndClearsTheOwner() throws Exception {
		final OperationManager manager = DataTests.graph().get(OperationManager.class);
		final List<String> events = new ArrayList<String>();
		TestOperation operation = new TestOperation(manager);
		operation.getWorkDoneSignal().add(new Signal.Handler<Operation<Void>>() {
			@Override
			public void onDispatch(Operation<Void> value) {
				// Captures the manager's membership at each signal. The expected "[done COMPLETED
				// true, removed false]" means work-done fires while the operation is still listed,
				// and removed fires after it is taken out.
				events.add("done " + value.getState() + " " + manager.getCurrentOperations().containsKey(value.getId()));
			}
		});
		operation.getRemovedSignal().add(new Signal.Handler<Operation<Void>>() {
			@Override
			public void onDispatch(Operation<Void> value) {
				events.add("removed " + manager.getCurrentOperations().containsKey(value.getId()));
			}
		});
		manager.add(operation);
		operation.start();
		DataTests.waitForEnd(operation);
		// The state can be done before both signals have run, so the test waits for two recorded
		// events.
		DataTests.waitFor(() -> events.size() == 2);

		assertEquals(OperationState.COMPLETED, operation.getState());
		assertEquals("[done COMPLETED true, removed false]", events.toString());
		assertSame(operation, operation._ownerOperationWhileWorking);
		assertNull(operation._owner.getCurrentStateChangingOperation());
		assertNull(operation.getThrowable());

		try {
			// Completing an already completed operation throws an OperationException with
			// DOUBLE_COMPLETION rather than changing its state.
			operation.triggerCompletion(true);
			fail("completed twice");
		} catch (OperationException e) {
			assertEquals(ViewerExceptionCode.DOUBLE_COMPLETION, e.getErrorCode());
		}
	}

	@Test
	public void failuresAreTerminalUnlessTemporaryAndATemporaryOneResumes() throws Exception {
		OperationManager manager = DataTests.graph().get(OperationManager.class);
		TestOperation terminal = new TestOperation(manager);
		terminal._failures.add(new IllegalStateException("broken"));
		manager.add(terminal);
		terminal.start();
		DataTests.waitForEnd(terminal);
		assertEquals(OperationState.FAILED, terminal.getState());
		assertTrue(terminal.getThrowable() instanceof IllegalStateException);
		assertTrue(terminal.isFailureTerminal());
		assertNull(terminal._owner.getCurrentStateChangingOperation());

		TestOperation temporary = new TestOperation(manager);
		// The third constructor argument, true, is what makes this failure non-terminal, as
		// checked below.
		temporary._failures.add(new ViewerException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "offline", true) {
		});
		manager.add(temporary);
		temporary.start();
		DataTests.waitForEnd(temporary);
		assertEquals(OperationState.FAILED, temporary.getState());
		assertFalse(temporary.isFailureTerminal());

		// as when its row is loaded again: the kept failure is paused, and it resumes
		final TestOperation reloaded = new TestOperation(manager);
		java.lang.reflect.Field state = Operation.class.getDeclaredField("_state");
		state.setAccessible(true);
		state.set(reloaded, OperationState.FAILED);
		// postConstruct turns the FAILED state into PAUSED. Because this instance has no queued
		// failures, resume then runs to COMPLETED.
		reloaded.postConstruct();
		assertEquals(OperationState.PAUSED, reloaded.getState());
		reloaded.resume();
		DataTests.waitFor(() -> reloaded.getState() == OperationState.COMPLETED);
	}

	@Test
	public void cancelBeforeStartEndsCancelled() throws Exception {
		OperationManager manager = DataTests.graph().get(OperationManager.class);
		TestOperation operation = new TestOperation(manager);
		final List<Operation<Void>> removed = new ArrayList<Operation<Void>>();
		operation.getRemovedSignal().add(new Signal.Handler<Operation<Void>>() {
			@Override
			public void onDispatch(Operation<Void> value) {
				removed.add(value);
			}
		});
		manager.add(operation);
		// Cancelling before start means start does not run doWork. The state, the single removed
		// signal and the empty manager can all be checked at once, without waiting.
		operation.cancel();
		operation.start();
		assertEquals(OperationState.CANCELLED, operation.getState());
		assertEquals(1, removed.size());
		assertTrue(manager.getCurrentOperations().isEmpty());
		assertNull(operation._ownerOperationWhileWorking);
	}
}
