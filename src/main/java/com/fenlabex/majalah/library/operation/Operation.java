package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.fenlabex.majalah.ViewerException;
import com.fenlabex.majalah.ViewerExceptionCode;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.operation.exceptions.OperationException;
import com.fenlabex.majalah.model.OperationOwner;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import java.util.UUID;

import javax.inject.Inject;

/**
 * A unit of work on the library's data, run on the background executor by the
 * {@link OperationManager}. Operations are made by the {@link OperationFactory}, which injects,
 * registers and starts them.
 * 
 * @param <T> The type of the progress the operation reports
 */
public abstract class Operation<T>
{
   /**
    * What the model's changing methods take, so that only operations change the model. Only
    * Operation can make one.
    */
   public static final class Key
   {
      /**
       * Private, so no code outside Operation can make a key to call the model's changing methods.
       */
      private Key()
      {
      }
   }

   // Fields
   /**
    * Persisted for the tables of the operations that extend this class.
    */
   @DatabaseField(id = true, columnName = "id")
   private String _id = UUID.randomUUID().toString();
   @DatabaseField(columnName = "state")
   private volatile OperationState _state = OperationState.INITIALIZED;

   @Inject
   OperationManager _operationManager;

   /**
    * Passed to the model objects this operation changes.
    */
   protected final Key _key = new Key();

   private final boolean _isStateChanging;
   /**
    * Not volatile; it is set before the operation starts.
    */
   private OperationOwner<?> _owner = null;
   private volatile Throwable _throwable = null;
   private volatile boolean _cancelled = false;
   private volatile T _progress = null;

   private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
   private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
   private final SignalFactory.SignalImpl<T> _progressSignal = new SignalFactory.SignalImpl<T>();

   /**
    * Constructor.
    * 
    * @param isStateChanging True if, while it runs, the operation is its owner's current
    *           state-changing operation
    */
   protected Operation(boolean isStateChanging)
   {
      _isStateChanging = isStateChanging;
   }

   /**
    * Called once the operation is injected. An operation loaded from the database that had
    * started but not completed, or that failed and was kept, becomes PAUSED, so it can be resumed.
    */
   public void postConstruct()
   {
      // A new operation stays INITIALIZED; only a loaded RUNNING or FAILED one becomes PAUSED.
      // COMPLETED and CANCELLED stay as they are.
      if (_state == OperationState.RUNNING || _state == OperationState.FAILED)
      {
         _state = OperationState.PAUSED;
      }
   }

   /**
    * Does the work of this operation on a background thread; a throwable fails the operation.
    */
   protected abstract void doWork()
         throws Throwable;

   /**
    * Runs this operation on the background executor, if it has not started yet.
    */
   void start()
   {
      // A second call, or a call after cancel, does nothing.
      if (_state == OperationState.INITIALIZED)
      {
         _operationManager.execute(this);
      }
   }

   /**
    * Runs this PAUSED operation again on the background executor.
    */
   public void resume()
   {
      if (_state == OperationState.PAUSED)
      {
         _operationManager.execute(this);
      }
   }

   /**
    * Cancels this operation: one that has not started ends CANCELLED at once; a running one is
    * told through {@link #isCancelled()} and ends CANCELLED when its work returns.
    */
   public void cancel()
   {
      // Set before the lock, so a running doWork can see it at once.
      _cancelled = true;
      boolean notStarted;
      synchronized (this)
      {
         notStarted = _state == OperationState.INITIALIZED || _state == OperationState.PAUSED;
         if (notStarted)
         {
            // Moved to RUNNING under the same lock as run(), so run() then skips this operation,
            // and triggerCompletion accepts the state and ends it CANCELLED.
            _state = OperationState.RUNNING;
         }
      }
      if (notStarted)
      {
         _complete(false);
      }
   }

   /**
    * Runs the work and completes the operation; called by the {@link OperationManager} on a
    * background thread.
    */
   void run()
   {
      synchronized (this)
      {
         // Lets only one of run() and cancel() claim the operation, and keeps it from running
         // twice.
         if (_state != OperationState.INITIALIZED && _state != OperationState.PAUSED)
         {
            return;
         }
         _state = OperationState.RUNNING;
      }
      if (_isStateChanging && _owner != null)
      {
         _owner.setCurrentStateChangingOperation(_key, this);
      }

      boolean success;
      try
      {
         doWork();
         // Work that returns after a cancel ends CANCELLED, not COMPLETED.
         success = !_cancelled;
      }
      catch (Throwable t)
      {
         DpsLog.e(DpsLogCategory.DOWNLOAD, t, "%s failed", this);
         // Kept for getThrowable and isFailureTerminal. If cancel was called, the operation still
         // ends CANCELLED, not FAILED.
         _throwable = t;
         success = false;
      }
      _complete(success);
   }

   private void _complete(boolean success)
   {
      try
      {
         // A second completion is logged here, not thrown to the caller.
         triggerCompletion(success);
      }
      catch (OperationException e)
      {
         DpsLog.e(DpsLogCategory.DOWNLOAD, e, "%s could not complete", this);
      }
   }

   /**
    * Ends this operation: sets its final state, clears it from its owner, dispatches the work done
    * signal, unregisters it and dispatches the removed signal.
    * 
    * @param success True if the work was done
    * @throws OperationException if the operation was not running, e.g. completed already
    */
   protected void triggerCompletion(boolean success)
         throws OperationException
   {
      synchronized (this)
      {
         if (_state.isDone())
         {
            throw new OperationException(ViewerExceptionCode.DOUBLE_COMPLETION, this + " was already completed");
         }
         if (_state != OperationState.RUNNING)
         {
            throw new OperationException(ViewerExceptionCode.INVALID_OPERATION_STATE, this + " completed in state " + _state);
         }
         // A failure with cancel set counts as CANCELLED, even when a throwable was caught.
         _state = success ? OperationState.COMPLETED : _cancelled ? OperationState.CANCELLED : OperationState.FAILED;
      }
      // Cleared only if this is still the owner's current operation, so a later operation set
      // meanwhile is not cleared.
      if (_isStateChanging && _owner != null && _owner.getCurrentStateChangingOperation() == this)
      {
         _owner.setCurrentStateChangingOperation(_key, null);
      }
      // Order matters: listeners of the removed signal, such as the download queue, run after this
      // operation has left the manager.
      _workDoneSignal.dispatch(this);
      _operationManager.remove(this);
      _removedSignal.dispatch(this);
   }

   /**
    * @return True if the failure of this operation cannot be undone by resuming it: every failure
    *         but a temporary {@link ViewerException}
    */
   public boolean isFailureTerminal()
   {
      // With no throwable, this also returns true.
      return !(_throwable instanceof ViewerException && ((ViewerException) _throwable).temporary);
   }

   /**
    * @return True once {@link #cancel()} was called; work that takes long checks it
    */
   protected boolean isCancelled()
   {
      return _cancelled;
   }

   /**
    * Sets the model object this operation works on.
    * 
    * @param owner The owner
    */
   public void setOwner(OperationOwner<?> owner)
   {
      _owner = owner;
   }

   /**
    * Sets and dispatches the progress of this operation.
    * 
    * @param progress The progress
    */
   protected void setProgress(T progress)
   {
      _progress = progress;
      // Dispatched on the thread calling setProgress, which during doWork is the background
      // thread.
      _progressSignal.dispatch(progress);
   }

   public T getProgress()
   {
      return _progress;
   }

   public Signal<T> getProgressSignal()
   {
      return _progressSignal;
   }

   public String getId()
   {
      return _id;
   }

   public OperationState getState()
   {
      return _state;
   }

   /**
    * @return The throwable that failed this operation, or null
    */
   public Throwable getThrowable()
   {
      return _throwable;
   }

   /**
    * @return The signal dispatched when the work is done, successfully or not
    */
   public Signal<Operation<T>> getWorkDoneSignal()
   {
      return _workDoneSignal;
   }

   /**
    * @return The signal dispatched when the operation has ended and left the
    *         {@link OperationManager}
    */
   public Signal<Operation<T>> getRemovedSignal()
   {
      return _removedSignal;
   }

   @Override
   public String toString()
   {
      return getClass().getSimpleName() + "[" + _id + ", " + _state + "]";
   }
}
