package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.signal.collection.SignalingMap;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the operations that have been registered and not yet ended, and runs them on the
 * background executor.
 */
@Singleton
public class OperationManager
{
   private final BackgroundExecutor _executor;
   private final SignalingMap<String, Operation<?>> _currentOperations;

   @Inject
   public OperationManager(SignalFactory signalFactory, BackgroundExecutor executor)
   {
      _executor = executor;
      _currentOperations = new SignalingMap<String, Operation<?>>(signalFactory);
   }

   /**
    * @return The registered operations by id; its add and remove signals dispatch the operations
    *         added and removed
    */
   public SignalingMap<String, Operation<?>> getCurrentOperations()
   {
      // The same map object every time, so a listener on its signals sees every later add and
      // remove.
      return _currentOperations;
   }

   /**
    * Registers the given operation.
    * 
    * @param operation The operation
    */
   void add(Operation<?> operation)
   {
      // Add and remove both lock the map itself, so a registration and an unregistration from
      // different threads never interleave.
      synchronized (_currentOperations)
      {
         // Keyed by id, so a second operation with the same id replaces the first in the map.
         _currentOperations.put(operation.getId(), operation);
      }
   }

   /**
    * Unregisters the given operation; called as it ends.
    * 
    * @param operation The operation
    */
   void remove(Operation<?> operation)
   {
      synchronized (_currentOperations)
      {
         // Removes whatever operation is registered under this id.
         _currentOperations.remove(operation.getId());
      }
   }

   /**
    * Runs the given operation on the background executor.
    * 
    * @param operation The operation
    */
   void execute(final Operation<?> operation)
   {
      // Running is separate from registering: an operation shows in getCurrentOperations only if
      // add was called for it.
      _executor.execute(new Runnable()
      {
         @Override
         public void run()
         {
            operation.run();
         }
      });
   }
}
